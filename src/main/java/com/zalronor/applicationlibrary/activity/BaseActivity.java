/*
 * Base for the library's screens. It registers a connectivity-change receiver on creation and
 * unregisters it on destroy. It gives subclasses a title bar with an optional back button, toast
 * helpers and a double-press exit. Back from the title button or the hardware key removes the
 * activity through ActivityStackManager with the same slide animation.
 */
package com.zalronor.applicationlibrary.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.applicationlibrary.R;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.log.LogcatFileManager;
import com.zalronor.applicationlibrary.receiver.ConnectionReceiver;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.ToastUtil;

public class BaseActivity extends Activity {
	private ConnectionReceiver connectionReceiver;
	private static final int BACK_PRESSED_INTERVAL = 2000;// 设置退出换时间

	private TextView tv_title;
	private ImageView iv_back;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		connectionReceiver = new ConnectionReceiver();
		// connectionReceiver must be assigned first, since registrReceiver passes it to
		// registerReceiver.
		registrReceiver();
	}

	protected View.OnClickListener mClickListener = new View.OnClickListener() {
		// 点击事件
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back) {
				ActivityStackManager.getStackManager().popActivity(
						BaseActivity.this);
				overridePendingTransition(R.anim.slide_up_in,
						R.anim.slide_down_out);
				// clearProduct is an empty hook here that subclasses override to drop product
				// state. Only the title back button calls it; the hardware back key does not.
				clearProduct();
			}
		}
	};

	protected void initTitleView(int title, boolean isShowBack) {
		initTitleView(getString(title), isShowBack);
	}

	/**
	 * Must run after setContentView with a layout that holds R.id.back and R.id.tv_titleText;
	 * otherwise findViewById returns null and setText throws.
	 */
	protected void initTitleView(String title, boolean isShowBack) {
		iv_back = (ImageView) findViewById(R.id.back);
		tv_title = (TextView) findViewById(R.id.tv_titleText);
		tv_title.setText(title);

		if (isShowBack) {
			iv_back.setVisibility(View.VISIBLE);
			iv_back.setOnClickListener(mClickListener);
		} else {
			iv_back.setVisibility(View.GONE);
		}
	}

	public void clearProduct() {
	};

	protected void showToast(String text) {
		ToastUtil.showToast(getApplication(), text);
	}

	protected void showToast(int textId) {
		showToast(getString(textId));
	}

	private void registrReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectionReceiver, intentFilter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (connectionReceiver != null) {
			unregisterReceiver(connectionReceiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ActivityStackManager.getStackManager().popActivity(
					BaseActivity.this);
			overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
			return false;
		}
		return false;
	}
	
	private long currentBackPressedTime = 0;

	protected void exit() {
		// currentBackPressedTime starts at 0, so the first press always shows the toast. Example:
		// a press at 10000 ms is stored, and a second press at 11500 ms differs by 1500, which is
		// not over 2000, so the app shuts down. A second press at 12500 ms would only restart the
		// window.
		if (System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
			currentBackPressedTime = System.currentTimeMillis();
			showToast("再按一次返回键退出程序");
		} else {
			LogcatFileManager.getInstance().stop();
			ActivityStackManager.getStackManager().popAllActivitys();
			MyApplicatiion.exit();
			finish();
		}
	}

}
