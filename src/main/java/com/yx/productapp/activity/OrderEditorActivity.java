/*
 * Shows the product list passed in the intent extra "productList" for editing, with entries of
 * cost type "4" taken out, and keeps the total price and count labels in step with it. The
 * adapter, the totals and the upload all work on the one shared list object. The adapter is given
 * mHandler, and a message with what 1000 recomputes the totals and redraws the list. The delete
 * button zeroes every count and empties the list. The confirm button sends the list with
 * MyApplicatiion.deskId through HttpRequestService, and mHandler handles the reply. The back icon
 * asks for confirmation before leaving.
 */
package com.yx.productapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.common.ProductController;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.DialogUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.yx.productapp.R;
import com.yx.productapp.adapter.OrderEditorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改订单
 */
public class OrderEditorActivity extends BaseActivity {

	private ImageView iv_back;

	private ListView listView;

	private TextView tv_number;

	private TextView tv_price;

	private TextView btn_ok;

	/**
	 * The adapter holds this same object, so removals or clear() here appear in the view once
	 * notifyDataSetChanged runs.
	 */
	private List<Product> list;

	private OrderEditorAdapter adapter;

	private LinearLayout layout;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_product);
		ActivityStackManager.getStackManager().pushActivity(this);
		mContext = this;
		initView();
		initContent();
	}

	private void initView() {
		initTitleView(R.string.title_update, true);
		iv_back = (ImageView) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.list);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_price = (TextView) findViewById(R.id.priceSum);
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		layout = (LinearLayout) findViewById(R.id.layout);
		layout.setVisibility(View.GONE);
		btn_ok.setOnClickListener(mClickListener);
		iv_back.setOnClickListener(mClickListener);
		findViewById(R.id.delete).setOnClickListener(mClickListener);
	}

	private void initContent() {
		// The caller must put a List<Product> under "productList"; without it list is null and
		// list.size() below throws.
		list = (List<Product>) getIntent().getSerializableExtra("productList");
		// Matches are collected first and removed in one removeAll, because removing by index
		// inside the loop would skip the element after each removal, e.g. for [A(4), B(4)]
		// removing A at i=0 shifts B to index 0 and i=1 passes it.
		List<Product> temp = new ArrayList<Product>();
		for (int i = 0; i < list.size(); i++) {
			if ("4".equals(list.get(i).getCostType())) {
				temp.add(list.get(i));
			}
		}
		if (temp.size() > 0) {
			// removeAll matches through Product.equals.
			list.removeAll(temp);
		}
		// The adapter gets mHandler so that edits made in a row can reach the handler, for example
		// the 1000 refresh.
		adapter = new OrderEditorAdapter(list, this, mHandler);
		listView.setAdapter(adapter);
		setPriceOrNumber();
	}

	private void setPriceOrNumber() {
		// Both labels are recomputed from the whole current list on every call, so they stay
		// correct after removals or a clear.
		tv_price.setText(ProductController.getPriceSum(list) + "");
		tv_number.setText("(" + ProductController.getPriceNumber(list) + ")");
	}

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including 1000, so a refresh also dismisses any open
			// progress dialog.
			ProgressDialogUtil.closeProgressDialog();
			switch (msg.what) {
			case ConstantFlag.FLAG_SUCCESS:
				ProgressDialogUtil.closeProgressDialog();
				String str = (String) msg.obj;
				// A success reply other than "1" leaves the screen open and shows no toast.
				if (StringUtils.equals("1", str)) {
					showToast("修改成功");
					ActivityStackManager.getStackManager().popActivity(
							OrderEditorActivity.this);
				}
				break;
			case ConstantFlag.FLAG_FAILURE:
				ProgressDialogUtil.closeProgressDialog();
				showToast(R.string.network_abnormal);
				break;
			case ConstantFlag.FLAG_ANALYZE_ERROR:
				ProgressDialogUtil.closeProgressDialog();
				showToast(R.string.data_err);
				break;
			// This case carries no network result; it only reapplies the totals before redrawing
			// the rows.
			case 1000:
				setPriceOrNumber();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	protected View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.delete:
				// Counts are zeroed before clear() because clear() only drops the references.
				List<Product> listData = list;
				for (int i = 0; i < listData.size(); i++) {
					listData.get(i).setProductNumber(0);
				}
				// After this the list is empty, so a later confirm uploads an empty list.
				listData.clear();
				adapter.notifyDataSetChanged();
				setPriceOrNumber();
				break;
			case R.id.back:
				View dialogView = DialogUtil.showDialog(mContext,
						R.layout.dialog_editor_prompt);
				TextView promptContent = (TextView) dialogView
						.findViewById(R.id.promptContent);
				promptContent.setText(getString(R.string.prompt_editor_content));
				LinearLayout ok = (LinearLayout) dialogView
						.findViewById(R.id.btn_ok);
				LinearLayout cancel = (LinearLayout) dialogView
						.findViewById(R.id.btn_cancel);
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Leaving by this path sends nothing to the server.
						list = null;
						ActivityStackManager.getStackManager().popActivity(
								OrderEditorActivity.this);
						// Called after the pop so that the slide animation applies to this
						// screen's exit.
						overridePendingTransition(R.anim.slide_up_in,
								R.anim.slide_down_out);
						DialogUtil.close();
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.close();
					}
				});
				break;
			case R.id.btn_ok:
				// mHandler closes this dialog when the reply arrives, whatever its outcome.
				ProgressDialogUtil.showProgressDialog(OrderEditorActivity.this);
				// The reply is expected on mHandler as FLAG_SUCCESS with a String, FLAG_FAILURE or
				// FLAG_ANALYZE_ERROR.
				HttpRequestService.setChangeProductNumber(mHandler,
						MyApplicatiion.deskId, list, OrderEditorActivity.this);
				break;
			default:
				break;
			}
		}
	};
}
