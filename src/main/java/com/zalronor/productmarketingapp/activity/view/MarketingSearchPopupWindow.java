/*
 * Popup for picking a date range and a set of shops, which then starts the business-analysis
 * request on the owning MarketingMainActivity. The constructor inflates the layout, wires all
 * clicks, fills both date fields with the current time and requests the shop list; the reply
 * reaches mHandler, which fills listShops with every shop checked. listShops is the same list the
 * adapter draws and the one sent with the analysis request, so checking shops here or in the grid
 * decides which store ids go to the server. OK validates that start is not after end, then shows
 * the activity's dialog, records the times and sends the request before closing.
 */
package com.zalronor.productmarketingapp.activity.view;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.zalronor.productmarketingapp.R;
import com.zalronor.productmarketingapp.activity.MarketingMainActivity;
import com.zalronor.productmarketingapp.adapter.MarketingShopAdapter;
import com.zalronor.productmarketingapp.common.MarketingHttpRequestService;
import com.zalronor.productmarketingapp.entity.MarketingShopInfo;
import com.zalronor.productmarketingapp.utils.MarketingTimeUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MarketingSearchPopupWindow extends PopupWindow implements View.OnClickListener {

	private int layoutViewId;
	private MarketingMainActivity mContext;
	private LayoutInflater inflater;
	private View view;
	private EditText startDate, endDate;// 选择时间
	private GridView gvShop; // 店铺
	private Button ok, cancel;// 确定，取消按钮
	private MarketingShopAdapter adapter;

	private DatePickerDialog dialog;
	private ImageView img_all; // 全选
	/**
	 * Mirrors the select-all icon; toggling a single shop in the adapter does not change it.
	 */
	private boolean isAll = false;
	/**
	 * Shared by reference with MarketingShopAdapter, so it is refilled in place and never
	 * reassigned.
	 */
	private List<MarketingShopInfo> listShops; // 店铺
	int i = 0;

	/**
	 * @param context
	 * @param layoutViewId
	 */
	public MarketingSearchPopupWindow(MarketingMainActivity context, int layoutViewId) {
		this.mContext = context;
		this.layoutViewId = layoutViewId;
		// 初始化
		inflater = LayoutInflater.from(context);

		// Must come first, because initContent writes into the views that initPopupWindow looks
		// up.
		initPopupWindow();
		initContent();
	}

	/**
	 * 实例化PopupWindow
	 */
	private void initPopupWindow() {
		view = inflater.inflate(layoutViewId, null);
		setContentView(view);
		startDate = (EditText) view.findViewById(R.id.startTime);
		endDate = (EditText) view.findViewById(R.id.endTime);
		gvShop = (GridView) view.findViewById(R.id.gv_shop);
		ok = (Button) view.findViewById(R.id.btn_ok);
		cancel = (Button) view.findViewById(R.id.btn_cancel);
		img_all = (ImageView) view.findViewById(R.id.iv_all);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		startDate.setOnClickListener(this);
		endDate.setOnClickListener(this);
		img_all.setOnClickListener(this);

		// 设置宽和高
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);

		// 点击外面管理
		setOutsideTouchable(true);
	}

	private void initContent() {
		listShops = new ArrayList<MarketingShopInfo>();
		startDate.setText(MarketingTimeUtil.getCurrentTime());
		endDate.setText(MarketingTimeUtil.getCurrentTime());

		adapter = new MarketingShopAdapter(listShops, mContext);
		gvShop.setAdapter(adapter);
		// The grid stays empty until the asynchronous shop reply arrives; on failure it stays
		// empty, because mHandler ignores FLAG_FAILURE.
		MarketingHttpRequestService.getShop(mHandler, mContext);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstantFlag.FLAG_SUCCESS:
				// Only a non-empty String reply is parsed; anything else leaves the current list
				// untouched.
				if (msg.obj instanceof String) {
					String obj = (String) msg.obj;
					if (StringUtils.isNotEmpty(obj)) {
						Type type = new TypeToken<ArrayList<MarketingShopInfo>>() {
						}.getType();
						List<MarketingShopInfo> shops = GsonUtil.gsonToList(obj, type);
						// Every fetched shop starts checked, matching the select-all icon set just
						// below.
						for (int i = 0; i < shops.size(); i++) {
							shops.get(i).setChecked(true);
						}
						img_all.setBackgroundResource(R.drawable.icon_chenkbox_click);
						isAll = true;
						// Clearing and refilling keeps the list instance the adapter holds, so
						// notifyDataSetChanged shows the new shops.
						listShops.clear();
						listShops.addAll(shops);
						adapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}
		};
	};

	public View getDefaultView() {
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.startTime) {
			showTime(R.string.start_time);
		} else if (v.getId() == R.id.endTime) {
			showTime(R.string.end_time);
		} else if (v.getId() == R.id.btn_ok) {
			String startTime = startDate.getText().toString().trim();
			String endTime = endDate.getText().toString().trim();
			// Equal times pass; a start later than the end shows a toast and leaves the popup
			// open, so the choice can be corrected.
			if (MarketingTimeUtil.getTime(startTime) > MarketingTimeUtil.getTime(endTime)) {
				Toast.makeText(mContext, "开始时间不能大于结束时间！", Toast.LENGTH_SHORT).show();
			} else { 
				// The activity's dialog is shown before the request goes out, and the reply goes
				// to the activity's mHandler, not to this popup.
				mContext.showDialog();
				mContext.setTime(startTime, endTime);
				MarketingHttpRequestService.getBusinessAnalysi(mContext.mHandler, listShops, startTime, endTime, mContext);
				dismiss();
			}
		} else if (v.getId() == R.id.btn_cancel) {
			dismiss();
		} else if (v.getId() == R.id.iv_all) {
			// Flips the flag and icon together and gives every shop the new checked state, so
			// select-all acts as a toggle over the whole list.
			if (isAll) {
				img_all.setBackgroundResource(R.drawable.icon_chenkbox);
				isAll = false;
				for (int i = 0; i < listShops.size(); i++) {
					listShops.get(i).setChecked(false);
				}
			} else {
				img_all.setBackgroundResource(R.drawable.icon_chenkbox_click);
				isAll = true;
				for (int i = 0; i < listShops.size(); i++) {
					listShops.get(i).setChecked(true);
				}
			}
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * The title string id also chooses which field receives the date; the picker always opens at
	 * today, not at the field's current value.
	 */
	private void showTime(final int title) {
		Calendar cal = Calendar.getInstance();
		/** 选择日期 */
		dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months are zero-based: month index 2 and day 5 become "-03-05" after
				// the year.
				int monthe = monthOfYear + 1;
				String time = new StringBuilder(String.valueOf(year)).append("-").append(getTime(monthe)).append("-").append(getTime(dayOfMonth)).toString();
				if (R.string.start_time == title) {
					startDate.setText(time);
				} else if (R.string.end_time == title) {
					endDate.setText(time);
				}

			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

		// 取消按钮
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog.setTitle(title);
		// 不能取消
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Pads to two digits: 7 gives "07", 12 stays "12".
	 */
	private String getTime(int time) {
		return time < 10 ? "0" + time : String.valueOf(time);
	}
}
