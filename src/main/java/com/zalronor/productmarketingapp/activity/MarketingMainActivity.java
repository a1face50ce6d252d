/*
 * Dashboard that shows sales totals for a date range. onCreate registers the screen with the stack
 * manager, builds the views and the search popup, and labels the range as today to today. It then
 * opens the progress dialog and requests the totals. mHandler closes the dialog on each reply and,
 * on success, swaps in the new MarketingBusinessAnalyInfo and rewrites every amount. The search
 * icon toggles the popup under the title bar, and setTime updates the stored range and its label.
 */
package com.zalronor.productmarketingapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.TimeUtil;
import com.zalronor.productmarketingapp.R;
import com.zalronor.productmarketingapp.activity.view.MarketingSearchPopupWindow;
import com.zalronor.productmarketingapp.common.MarketingHttpRequestService;
import com.zalronor.productmarketingapp.entity.MarketingBusinessAnalyInfo;
import com.zalronor.productmarketingapp.utils.MarketingPriceUtils;
import com.zalronor.productmarketingapp.utils.MarketingTimeUtil;

public class MarketingMainActivity extends MarketingBaseActivity {

	private Context mContext;
	private MarketingSearchPopupWindow searchPop;

	private LinearLayout layoutJh;
	private LinearLayout layoutCh;
	private LinearLayout layoutXs;
	private LinearLayout layoutCunh;
	private LinearLayout layoutCw;
	private LinearLayout layoutGk;
	private LinearLayout layoutTitle;

	private ImageView search;
	private TextView dayPriceSum;
	private TextView dayPrice;
	private TextView weekPrice;
	private TextView monthPrice;
	private TextView tjDate;

	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private TextView text5;
	private TextView text6;

	private TextView tvJh;
	private TextView tvCh;
	private TextView tvXs;
	private TextView tvCunH;
	private TextView tvCw;
	private TextView tvGk;

	private String startTime;
	private String endTime;

	/**
	 * Only replaced as a whole by a successful parse, so initContent reads every amount from one
	 * answer.
	 */
	private MarketingBusinessAnalyInfo baInfo = new MarketingBusinessAnalyInfo();

	/**
	 * Every message closes the progress dialog first, so success, FLAG_FAILURE and unknown codes
	 * all end the spinner.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgressDialog();
			switch (msg.what) {
			case ConstantFlag.FLAG_SUCCESS:

				// Replaces the whole baInfo, then redraws every amount from it. An answer that is no
				// totals object (an error word, an empty body) keeps the figures shown and says so.
				MarketingBusinessAnalyInfo info = null;
				try {
					info = GsonUtil.gsonToObject((String) msg.obj,
							MarketingBusinessAnalyInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (info == null) {
					showToast(R.string.data_err);
					break;
				}
				baInfo = info;
				initContent();
				break;
			case ConstantFlag.FLAG_FAILURE:
				showToast(R.string.network_abnormal);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marketing_activity_main);

		ActivityStackManager.getStackManager().pushActivity(this);
		mContext = this;
		initView();
		initPop();
		// The dialog opens before the request and is closed when mHandler receives any message.
		showDialog();
		tjDate.setText("统计日期：" + TimeUtil.getCurrentTime() + " 至 "
				+ TimeUtil.getCurrentTime());
		MarketingHttpRequestService.getBusinessAnalysi(mHandler, null, "", "",
				this);
	}

	public void showDialog() {
		showProgressDialog();
	}

	private void initView() {
		// The back arrow gets the base class's listener, not the private mClickListener below,
		// because initTitleView reads the base field.
		initTitleView(R.string.title_main, true);
		search = (ImageView) findViewById(R.id.search);
		dayPriceSum = (TextView) findViewById(R.id.sum);
		dayPrice = (TextView) findViewById(R.id.day_sum);
		weekPrice = (TextView) findViewById(R.id.week_sum);
		monthPrice = (TextView) findViewById(R.id.month_sum);
		tjDate = (TextView) findViewById(R.id.tv_tjdate);

		text1 = (TextView) findViewById(R.id.tv_text1);
		text2 = (TextView) findViewById(R.id.tv_text2);
		text3 = (TextView) findViewById(R.id.tv_text3);
		text4 = (TextView) findViewById(R.id.tv_text4);
		text5 = (TextView) findViewById(R.id.tv_text5);
		text6 = (TextView) findViewById(R.id.tv_text6);

		tvJh = (TextView) findViewById(R.id.tv_jhPrice);
		tvCh = (TextView) findViewById(R.id.tv_chPrice);
		tvXs = (TextView) findViewById(R.id.tv_xsPrice);
		tvCunH = (TextView) findViewById(R.id.tv_cunhPrice);
		tvCw = (TextView) findViewById(R.id.tv_cwPrice);
		tvGk = (TextView) findViewById(R.id.tv_gkPrice);

		layoutJh = (LinearLayout) findViewById(R.id.layout_jh);
		layoutCh = (LinearLayout) findViewById(R.id.layout_ch);
		layoutXs = (LinearLayout) findViewById(R.id.layout_xs);
		layoutCunh = (LinearLayout) findViewById(R.id.layout_cunh);
		layoutCw = (LinearLayout) findViewById(R.id.layout_cw);
		layoutGk = (LinearLayout) findViewById(R.id.layout_gk);
		layoutTitle = (LinearLayout) findViewById(R.id.layout_title);

		// The six layouts get this class's listener, which only acts on the search id.
		search.setOnClickListener(mClickListener);
		layoutJh.setOnClickListener(mClickListener);
		layoutCh.setOnClickListener(mClickListener);
		layoutXs.setOnClickListener(mClickListener);
		layoutCunh.setOnClickListener(mClickListener);
		layoutCw.setOnClickListener(mClickListener);
		layoutGk.setOnClickListener(mClickListener);
	}

	/**
	 * Each amount goes through stringUtil and gets a ￥ prefix; for example, a null getJtzsy shows
	 * ￥0.00.
	 */
	private void initContent() {
		dayPriceSum.setText("￥" + stringUtil(baInfo.getJtzsy()));
		dayPrice.setText("￥" + stringUtil(baInfo.getJtxsje()));
		weekPrice.setText("￥" + stringUtil(baInfo.getBzxsje()));
		monthPrice.setText("￥" + stringUtil(baInfo.getByxsje()));
		tvJh.setText("￥" + stringUtil(baInfo.getSpjhhjje()));
		tvCh.setText("￥" + stringUtil(baInfo.getSpchhjje()));
		tvXs.setText("￥" + stringUtil(baInfo.getSpxshjje()));
		tvCunH.setText("￥" + stringUtil(baInfo.getDqkccb()));
		tvCw.setText("￥" + stringUtil(baInfo.getCwtjje()));
		tvGk.setText("￥" + stringUtil(baInfo.getGktjczje()));
	}

	/**
	 * Returns 今 when both times are null or both equal MarketingTimeUtil.getCurrentTime(), and 总
	 * when both are set to any other range.
	 */
	private String setText() {
		String text = "总";
		if (startTime == null && endTime == null) {
			text = "今";
		} else {
			if (startTime.equals(MarketingTimeUtil.getCurrentTime())
					&& endTime.equals(MarketingTimeUtil.getCurrentTime())) {
				text = "今";
			} else {
				text = "总";
			}
		}
		return text;
	}

	/**
	 * Private here, so it is a separate field from the base class's protected mClickListener of
	 * the same name.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.search) {
				// Each tap flips the popup: a hidden popup drops down under layoutTitle, and a
				// showing one is dismissed.
				if (searchPop != null) {
					if (searchPop.isShowing()) {
						searchPop.dismiss();
					} else {
						searchPop.showAsDropDown(layoutTitle);
					}
				}
			}
		}
	};

	private void initPop() {
		searchPop = new MarketingSearchPopupWindow(this,
				R.layout.marketing_popupwindow_search);
	}

	/**
	 * Only the stored range and the label change; no new totals are requested here.
	 */
	public void setTime(String startTime, String endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
		tjDate.setText("统计日期：" + startTime + " 至 " + endTime);
	}

	/**
	 * null, "null", "" and a trimmed "0" become "0.00", so " 0 " gives "0.00". Anything else goes
	 * to MarketingPriceUtils.formatPrice.
	 */
	private String stringUtil(Object amount) {
		String s = "0.00";
		// Only a trimmed "0" is caught, so "0.0" or "0.00" still goes to formatPrice.
		if (amount == null || "null".equals(amount) || "".equals(amount) || "0".equals(amount.toString().trim())) {
			s = "0.00";
		} else {
			s = MarketingPriceUtils.formatPrice(amount.toString());
		}
		return s;
	}

	// 拦截系统返回键，建议这里不要随意拦截物理键，以免影响用户使用体验
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// searchPop is set in onCreate. An open popup absorbs the press, and only a press with
			// the popup closed pops the screen.
			if (searchPop.isShowing()) {
				searchPop.dismiss();
			} else {
				ActivityStackManager.getStackManager().popActivity(this);
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			}
		}

		// False is returned in every case, so the key is not marked as consumed.
		return false;
	}
}
