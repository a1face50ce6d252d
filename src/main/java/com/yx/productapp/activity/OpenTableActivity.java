/*
 * Opens a table for a desk and can then move on to product entry. The screen shows the current
 * desk from shared application state and the minimum spend from the TableMsg extra. It collects a
 * head count and an optional customer, picked from a customer list or read from a scanned code,
 * and sends an open-table request whose reply comes back through mHandler. If the server answers
 * "deskStatusError", the handler asks for desks with status "0" and shows them in a picker; the
 * chosen desk overwrites the shared desk id, name and status. After a successful open, a modal
 * dialog offers product entry, which first stores the entered data as TempOpenInfo.
 */
package com.yx.productapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.activity.MipcaActivity;
import com.zalronor.applicationlibrary.activity.ProductActivity;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Customer;
import com.zalronor.applicationlibrary.entity.Desk;
import com.zalronor.applicationlibrary.entity.TableMsg;
import com.zalronor.applicationlibrary.entity.TempOpenInfo;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.DialogUtil;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.yx.productapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OpenTableActivity extends BaseActivity {

	private LinearLayout butOk;
	private LinearLayout btnCancel;
	private TextView tDeskNo;
	private TextView tAmount;
	private TextView addProduct;
	private ImageView chooseCustomer;
	private EditText countText;
	private TextView customerText;
	private TextView cusSearch;
	
	/**
	 * Created empty in initContent and filled only by onActivityResult, so an open request without
	 * a chosen customer sends whatever an empty Customer returns.
	 */
	private Customer customer;
	/**
	 * Read from the launching intent; setDeskInfo and saveTempInfo dereference it, so the activity
	 * must be started with the "tableMsg" extra.
	 */
	private TableMsg tableMsg;
	/**
	 * Replaced on each desk-list reply; the picker's row positions index straight into this list.
	 */
	private List<Desk> rList;
	
	private final static int CUSTOMER_RESULT = 101;
	private final static int SCANNING_REQUEST_CODE = 202;
	private Intent mIntent = null;
	
	// 1: open table result, 0: data error, -1: network error, 2: desk list query result
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstantFlag.FLAG_SUCCESS:
				ProgressDialogUtil.closeProgressDialog();
				if(msg.obj instanceof String){
					String content = (String)msg.obj;
					if("deskStatusError".equals(content)){
						showToast(R.string.desk_status_error);
						// Passing the handler itself routes the desk-list reply back into this
						// switch as DESK_STATUS_SUCCESS, which opens the desk picker.
						HttpRequestService.getDeskByStatus(this, "0", OpenTableActivity.this);
					}else{
						// Any non-empty reply other than the status error counts as success; an
						// empty string closes the progress dialog with no message.
						if(StringUtils.isNotEmpty(content)){
							showToast("开台成功");
							productDialog();
						}
					}
				}
				break;
			case ConstantFlag.FLAG_ANALYZE_ERROR:
				ProgressDialogUtil.closeProgressDialog();
				showToast(R.string.data_err);
				break;
			case ConstantFlag.FLAG_FAILURE:
				ProgressDialogUtil.closeProgressDialog();
				showToast(R.string.network_abnormal);
				break;
			case ConstantFlag.DESK_STATUS_SUCCESS:
				ProgressDialogUtil.closeProgressDialog();
				String result = (String)msg.obj;
				if(StringUtils.isNotEmpty(result)){
					// A TypeToken keeps the ArrayList<Desk> element type, which generic erasure
					// would otherwise drop, so Gson builds Desk objects.
					Type type = new TypeToken<ArrayList<Desk>>(){}.getType();
					rList = GsonUtil.gsonToList(result, type);
					chooseUseDesk();
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering on the shared stack lets the cancel paths close this screen later through
		// popActivity.
		ActivityStackManager.getStackManager().pushActivity(this);
		setContentView(R.layout.activity_open_table);
		initView();
		initContent();
	}

	private void productDialog(){
		final Dialog dialog=new Dialog(this, R.style.Translucent_NoTitle);
		final View view= LayoutInflater.from(this).inflate(R.layout.dialog_open_product, null);
		// The dialog can't be dismissed with Back, so the user must choose either adding products
		// or leaving.
		dialog.setCancelable(false);
		TextView addProduct = (TextView)view.findViewById(R.id.btn_add);
		TextView btn_cancel= (TextView)view.findViewById(R.id.btn_cancel);
		dialog.setContentView(view);
		addProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is not dismissed here, so it is still showing when the user returns
				// from ProductActivity.
				addProduct();
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancelling after a successful open closes both the dialog and this activity.
				ActivityStackManager.getStackManager().popActivity(OpenTableActivity.this);
			}
		});
		dialog.show();
	}
	
	private void initView(){
		initTitleView(R.string.open_table,true);
		
		tDeskNo = (TextView)findViewById(R.id.desk_no_show);
		tAmount = (TextView)findViewById(R.id.lowest_cost_show);
		addProduct = (TextView)findViewById(R.id.add_product);
		chooseCustomer = (ImageView)findViewById(R.id.ewm);
		customerText = (TextView)findViewById(R.id.input_vipName);
		countText = (EditText)findViewById(R.id.input_number);
		butOk = (LinearLayout)findViewById(R.id.btn_ok);
		cusSearch = (TextView)findViewById(R.id.cus_search);
		btnCancel=(LinearLayout)findViewById(R.id.btn_cancel);
		
		
		cusSearch.setOnClickListener(mClickListener);
		chooseCustomer.setOnClickListener(mClickListener);
		addProduct.setOnClickListener(mClickListener);
		butOk.setOnClickListener(mClickListener);
		btnCancel.setOnClickListener(mClickListener);
		customerText.setOnClickListener(mClickListener);
	}
	
	private void initContent(){
		customer = new Customer();
		tableMsg = (TableMsg)getIntent().getSerializableExtra("tableMsg");
		setDeskInfo();
	}

	/**
	 * 设置桌号和最低消费额
	 */
	private void setDeskInfo() {
		tDeskNo.setText(MyApplicatiion.deskName);
		String smallMoney = tableMsg.getSmallMoney();
		// The minimum spend is hidden when it is null or exactly the text "0"; the comparison is
		// on text, so "0.00" would still be shown.
		if(smallMoney!=null && !"0".equals(smallMoney)){
			tAmount.setText("(最低消费："+"￥"+tableMsg.getSmallMoney()+")");
		}
	}
	
	protected View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.input_vipName:
			case R.id.cus_search:
				// The name field and the search button both open the customer list under the same
				// request code.
				mIntent = new Intent(OpenTableActivity.this, CustomerActivity.class);
				startActivityForResult(mIntent, CUSTOMER_RESULT);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				break;
			case R.id.ewm:
				Intent intent = new Intent();
				intent.setClass(OpenTableActivity.this, MipcaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNING_REQUEST_CODE);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				break;
			case R.id.btn_ok:
				String count = countText.getText().toString().trim();
				// The open request is sent only after the count passes verification; the count
				// goes to the server as the trimmed text.
				if(verification(count)){
					ProgressDialogUtil.showProgressDialog(OpenTableActivity.this);
					// The desk id comes from global state, so a desk picked after a status error
					// is the one used when the user taps OK again.
					HttpRequestService.openTable(mHandler,MyApplicatiion.deskId,
							customer.getCustomerNo(),
							customerText.getText().toString(), count,
							OpenTableActivity.this);
				}
				break;
			case R.id.add_product:
				addProduct();
				break;
			case R.id.btn_cancel:
				ActivityStackManager.getStackManager().popActivity(OpenTableActivity.this);
				break;
			default:
				break;
			}
		}
	};

	private void addProduct(){
		saveTempInfo();
		startActivity(new Intent(OpenTableActivity.this, ProductActivity.class));
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
	
	/**
	 * The check is on the text, not the number: an empty value or "0" shows a message and returns
	 * false, and anything else, such as "4", passes.
	 */
	private boolean verification(String number){
		boolean valid = false;
		if(StringUtils.isEmpty(number)){
			showToast("开台人数不能为空");
		}else if("0".equals(number.trim())){
			showToast("开台人数不能为0");
		}else{
			valid = true;
		}
		return valid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CUSTOMER_RESULT:
			switch (resultCode) {
			case RESULT_OK:
				// The customer screen returns its choice in the "customerNo" and "customerName"
				// extras.
				customer.setCustomerNo(data.getStringExtra("customerNo"));
				customer.setCustomerName(data.getStringExtra("customerName"));
				customerText.setText(customer.getCustomerName());
				break;
			default:
				break;
			}
			break;
		case SCANNING_REQUEST_CODE:
			// The camera warning is only shown; the scan result is still handled below when the
			// result is RESULT_OK.
			if(!MyApplicatiion.isOpenCamera){
				showToast("您已经拒绝访问摄像头");
			}
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("result");
				
				try {
					// A scan is expected as "number,name,enterpriseId". For example,
					// "C001,Guest,E9" sets customer C001 named Guest only if E9 equals the
					// logged-in enterprise id; two or four parts give ewm_err.
					String[] strs = result.split(",");
					if(strs.length != 3){
						showToast(R.string.ewm_err);
					}else{
						if(!strs[2].equals(MyApplicatiion.getInstance().getLoginInfo().getEnterpriseId())){
							showToast(R.string.ewm_errid);
						}else{
							customer.setCustomerNo(strs[0]);
							customer.setCustomerName(strs[1]);
							customerText.setText(strs[1]);
						}
					}
	            } catch (Exception e) {
	            	e.printStackTrace();
	            	showToast(R.string.ewm_err);
	            }
			} 
			break;
		default:
			break;
		}
	}
	/**
	 * 记录数据
	 */
	private void saveTempInfo(){
		TempOpenInfo tempOpenInfo = new TempOpenInfo();
		// addProduct does not call verification, so the stored head count may be empty or "0".
		tempOpenInfo.setPeopleNum(countText.getText().toString().trim());
		tempOpenInfo.setSmallMoney(tableMsg.getSmallMoney());
		tempOpenInfo.setDeskNo(MyApplicatiion.deskName);
		tempOpenInfo.setCustomer(customer);
		// The snapshot is held on the application instance and replaces any one stored before.
		MyApplicatiion.getInstance().setTempOpenInfo(tempOpenInfo);
	}
	
	private void chooseUseDesk(){
		int i = 0;
		// The labels are built in list order, so a picked row position maps to the same Desk in
		// rList.
		String[] items = new String[rList.size()];
		for(Desk desk : rList){
			items[i++] = desk.getDeskNo();
		}
		DialogUtil.show(OpenTableActivity.this, items, getString(R.string.choose_use_desk), mItemClickListener);
	}
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg) {
			Desk desk = rList.get(arg2);
			// Only the shared desk fields and the label change; the table is not reopened until
			// the user taps OK again.
			MyApplicatiion.deskId = desk.getDeskId();
			MyApplicatiion.deskName = desk.getDeskNo();
			MyApplicatiion.deskStauts = desk.getDeskStatus();
			
			tDeskNo.setText(MyApplicatiion.deskName);
			DialogUtil.close();
			
		}
	};
}
