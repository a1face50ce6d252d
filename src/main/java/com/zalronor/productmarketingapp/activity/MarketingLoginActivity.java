/*
 * Login screen that checks the three inputs, shows a spinner and runs a two-step exchange through
 * one Handler. The first reply, FLAG_SERVICE_SUCCESS, sends the login request with the stored
 * LoginInfo. Its answer is screened by checkError for known error words and otherwise parsed as
 * LoginInfo JSON. A parsed answer is stored on the application object, opens MarketingMainActivity
 * and finishes this screen. Back presses go through the base class's double-press exit.
 */
package com.zalronor.productmarketingapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.LoginInfo;
import com.zalronor.applicationlibrary.utils.ButtonUtil;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.zalronor.applicationlibrary.utils.NetworkUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.zalronor.productmarketingapp.R;
import com.zalronor.productmarketingapp.common.MarketingHttpRequestService;

public class MarketingLoginActivity extends MarketingBaseActivity {

	/**
	 * Filled from the inputs just before the request and sent by the FLAG_SERVICE_SUCCESS case;
	 * replaced by the parsed answer only when login succeeds.
	 */
	private LoginInfo loginInfo = new LoginInfo();

	/* UI Elements */
	private EditText edit_zzm;
	private EditText edit_account;
	private EditText edit_password;
	private Button login_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marketing_activity_login);
		initView();
	}

	private void initView() {
		edit_zzm = (EditText) findViewById(R.id.zzw);
		edit_account = (EditText) findViewById(R.id.name);
		edit_password = (EditText) findViewById(R.id.password);
		login_btn = (Button) findViewById(R.id.btn_login);

		// 点击验证网络通讯是否正常
		login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks for which ButtonUtil.isFastClick reports true are dropped without
				// starting a request.
				if (!ButtonUtil.isFastClick()) {
					connectService();
				}
			}
		});

	}

	/**
	 * 登录
	 */
	private void connectService() {
		// The && chain stops at the first empty field, so only that field gets a toast and focus.
		// Inputs are trimmed, so a field of only spaces counts as empty.
		if (inputNotEmpty(edit_zzm, R.string.input_zzm_text)
				&& inputNotEmpty(edit_account, R.string.input_account_text)
				&& inputNotEmpty(edit_password, R.string.input_password_text)) {

			loginInfo.setAccount(edit_account.getText().toString().trim());
			loginInfo.setPassword(edit_password.getText().toString().trim());
			loginInfo.setZzm(edit_zzm.getText().toString().trim());
			// The dialog stays open through FLAG_SERVICE_SUCCESS, which does not close it. It is
			// closed in the FLAG_SUCCESS, FLAG_FAILURE or FLAG_SERVICE_ERROR case.
			showProgressDialog();

			NetworkUtil.sendMessageThread(MarketingLoginActivity.this, mHandler);
		}
	}

	/**
	 * 检查输入项
	 */
	private boolean inputNotEmpty(EditText input, int resId) {
		if (StringUtils.isEmpty(input.getText().toString().trim())) {
			showToast(resId);
			input.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * 接口回调
	 */

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// FLAG_SUCCESS carries the response string, FLAG_FAILURE and FLAG_SERVICE_ERROR show
			// errors, and FLAG_SERVICE_SUCCESS starts the login request with this same handler.
			switch (msg.what) {
			case ConstantFlag.FLAG_SUCCESS:
				closeProgressDialog();
				// Only the five exact error codes in checkError count as failures. Any other text
				// is parsed as LoginInfo JSON; text that is none (or an empty body) says so.
				if (checkError((String) msg.obj)) {
					try {
						LoginInfo info = GsonUtil.gsonToObject((String) msg.obj,
								LoginInfo.class);
						if (info == null) {
							throw new IllegalStateException("empty login answer");
						}
						// Reached only after a non-null parse, so a failed answer leaves the typed
						// credentials in loginInfo.
						loginInfo = info;

						MyApplicatiion.getInstance().setLoginInfo(loginInfo);

						startActivity(new Intent(MarketingLoginActivity.this, MarketingMainActivity.class));

						MarketingLoginActivity.this.finish();

					} catch (Exception e) {
						// Any exception in this block, whether from parsing, the null check or
						// starting the next screen, ends in the same data_err toast.
						e.printStackTrace();
						showToast(R.string.data_err);
					}
				}
				break;
			case ConstantFlag.FLAG_FAILURE:
				closeProgressDialog();
				showToast(R.string.network_abnormal);

				break;
			case ConstantFlag.FLAG_SERVICE_SUCCESS:
				MarketingHttpRequestService.login(mHandler, loginInfo);
				break;
			case ConstantFlag.FLAG_SERVICE_ERROR:
				closeProgressDialog();
				MarketingLoginActivity.this.showToast(R.string.network_service_err);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 检查登录错误信息
	 */
	private boolean checkError(String message) {
		// The five checks are independent, but at most one can match because each compares the
		// whole message. Example: "zzm_error" sets isNoError to false and toasts the zzm_error
		// string; "ok" returns true with no toast.
		boolean isNoError = true;
		String error = "";
		LogUtil.marketingLogD("用户登录错误信息>>" + message);
		if ("password_error".equals(message)) {
			isNoError = false;
			error = getString(R.string.password_error);
		}
		if ("user_not_found".equals(message)) {
			isNoError = false;
			error = getString(R.string.user_not_found);
		}
		if ("system_error".equals(message)) {
			isNoError = false;
			error = getString(R.string.system_error);
		}
		if ("zzm_error".equals(message)) {
			isNoError = false;
			error = getString(R.string.zzm_error);
		}
		if ("authority_error".equals(message)) {
			isNoError = false;
			error = getString(R.string.authority_error);
		}
		if (!isNoError) {
			showToast(error);
		}

		// Runs on every path; when the handler has already closed the dialog this does nothing.
		closeProgressDialog();
		return isNoError;
	}

	// 拦截系统返回键，建议这里不要随意拦截物理键，以免影响用户使用体验
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press, repeats included, goes to exit(); the false return leaves the key
		// unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		return false;
	}
}
