/*
 * Shared base for the app's screens: it fills a title bar from the subclass layout and offers
 * toast helpers. A subclass calls setContentView before initTitleView, because both title views
 * are looked up by ID in the current layout. The back arrow's listener finishes the screen,
 * removes it from ActivityStackManager and plays the slide-out animation.
 */
package com.yx.inventory.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.productinventory.R;

/**
 * Activity 的基类，提供标题栏和 Toast 的通用方法
 */
public class BaseActivity extends Activity {
    private ImageView iv_back;
    private TextView tv_title;

    /**
     * Protected so subclasses can attach it to their own views; only a click on the back ID acts,
     * and any other view ID is ignored.
     */
    protected View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.back) {
                finish();
                ActivityStackManager.getStackManager().popActivity(
                        BaseActivity.this);
                // Called after finish so the slide animation applies to this screen's exit.
                overridePendingTransition(R.anim.slide_up_in,
                        R.anim.slide_down_out);
            }
        }
    };

    /**
     * 初始化标题栏
     *
     * @param resid       标题文字ID
     * @param isShowBack  是否显示返回箭头
     */
    protected void initTitleView(int resid, boolean isShowBack) {
        initTitleView(getString(resid), isShowBack);
    }

    /**
     * 初始化标题栏
     *
     * @param title       标题文字
     * @param isShowBack  是否显示返回箭头
     */
    protected void initTitleView(String title, boolean isShowBack) {
        iv_back = (ImageView) findViewById(R.id.back);
        tv_title = (TextView) findViewById(R.id.tv_titleText);
        tv_title.setText(title);
        if (isShowBack) {
            iv_back.setVisibility(View.VISIBLE);
            // The listener is attached only when the arrow is shown; a hidden arrow gets none.
            iv_back.setOnClickListener(mClickListener);
        } else {
            iv_back.setVisibility(View.GONE);
        }
    }

    /**
     * 显示Toast消息
     *
     * @param msg
     */
    protected void showToast(String msg) {
        Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast消息
     *
     * @param resId
     */
    protected void showToast(int resId) {
        showToast(getString(resId));
    }
}
