/*
 * Base for the marketing screens: it listens for connectivity broadcasts from creation to
 * destruction, builds a shared title bar whose back arrow closes the screen with a slide
 * animation, and offers toast and progress-dialog helpers. Subclasses call initTitleView after
 * setContentView, because it looks up views in the current layout.
 */
package com.zalronor.productmarketingapp.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalronor.applicationlibrary.receiver.ConnectionReceiver;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.productmarketingapp.R;
import com.zalronor.productmarketingapp.activity.view.MarketingProgressDialogView;

public class MarketingBaseActivity extends Activity {

	/**
	 * Window in milliseconds within which a second exit() call counts as a confirmed back press.
	 */
	private static final int BACK_PRESSED_INTERVAL = 2000;

	private TextView tv_title;
	private ImageView iv_back;

	private ConnectionReceiver connectionReceiver;

	/**
	 * initTitleView always attaches this base field, even when a subclass declares its own private
	 * field of the same name.
	 */
	protected View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back) {
				finish();
				ActivityStackManager.getStackManager().popActivity(
						MarketingBaseActivity.this);
				overridePendingTransition(R.anim.slide_up_in,
						R.anim.slide_down_out);
			}
		}
	};

	protected MarketingProgressDialogView progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		connectionReceiver = new ConnectionReceiver();
		// The receiver is created before it is registered, so onDestroy finds a non-null receiver
		// to unregister.
		registrReceiver();

	}

	/**
	 * The layout must contain tv_titleText and back; with back false the arrow is GONE and gets no
	 * listener.
	 */
	protected void initTitleView(int titleResId, boolean back) {
		tv_title = (TextView) findViewById(R.id.tv_titleText);
		iv_back = (ImageView) findViewById(R.id.back);
		tv_title.setText(getString(titleResId));

		if (back) {
			iv_back.setVisibility(View.VISIBLE);
			iv_back.setOnClickListener(mClickListener);
		} else {
			iv_back.setVisibility(View.GONE);
		}
	}

	protected void showToast(String info) {
		Toast.makeText(getApplication(), info, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(int rid) {
		showToast(getString(rid));
	}

	protected void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = MarketingProgressDialogView
					.createDialog(MarketingBaseActivity.this);
		}
		progressDialog.show();
	}

	/**
	 * Dropping the reference makes the next showProgressDialog build a fresh dialog; with no
	 * dialog open this does nothing.
	 */
	protected void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void registrReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectionReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (connectionReceiver != null) {
			unregisterReceiver(connectionReceiver);
		}
	}

	// 拦截系统返回键，建议这里不要随意拦截物理键，以免影响用户使用体验
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeated events from holding the key are ignored, and false is returned either way, so
		// the key is not reported as consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

			ActivityStackManager.getStackManager().popActivity(this);
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);

		}

		return false;
	}

	private long currentBackPressedTime = 0;

	protected void exit() {
		// currentBackPressedTime starts at 0, so the first call shows the hint. Example: calls at
		// t and t+1500 ms clear the stack and finish; a second call at t+2500 ms only resets the
		// timer and shows the hint again.
		if (System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
			currentBackPressedTime = System.currentTimeMillis();
			showToast("再按一次返回键退出程序");
		} else {
			ActivityStackManager.getStackManager().popAllActivitys();
			finish();
		}
	}
}
