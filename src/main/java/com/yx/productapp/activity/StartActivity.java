/*
 * Splash screen that, after three seconds, opens GuideActivity on a first start and LoginActivity
 * otherwise. It counts as a first start when the "isFirstIn" preference in "first_pref" is true,
 * with true as the default. It also counts as one when the installed versionCode is greater than
 * the int "versions" stored in "versions", which defaults to 0. The code here reads these
 * preferences but never writes them.
 */
package com.yx.productapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.yx.productapp.R;

/**
 * 
 * 设备启动类，判断是否第一次启动。
 */
public class StartActivity extends BaseActivity {

	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	boolean isFirstIn = false;

	private static final int START = 10;

	/**
	 * isFirstIn is read when the message is handled, so the value set later in onCreate is the one
	 * used.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == START) {
				Class<?> clazz = null;
				if (isFirstIn) {
					clazz = GuideActivity.class;
				} else {
					clazz = LoginActivity.class;
				}
				startActivity(new Intent(StartActivity.this, clazz));
				// Finishing keeps the splash out of the back stack of the next screen.
				finish();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		ActivityStackManager.getStackManager().pushActivity(this);
		// Posted before the preferences are read; the three-second delay gives onCreate time to
		// finish first.
		handler.sendEmptyMessageDelayed(START, 3000);

		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		isFirstIn = preferences.getBoolean("isFirstIn", true);

		try {
			int mversions = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
			SharedPreferences versionsSP = getSharedPreferences("versions",
					MODE_PRIVATE);
			int versions = versionsSP.getInt("versions", 0);
			// E.g. installed code 5 and stored 4 send the user to the guide, even when isFirstIn
			// was false.
			if (mversions > versions) {
				isFirstIn = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		LogUtil.inventoryLogD("-------------" + isFirstIn);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Backing out of the splash drops the pending start of the next screen.
		handler.removeMessages(START);
	}
}
