/*
 * Shows a searchable customer list and returns the chosen customer to the caller. On create it
 * runs a search with whatever the input holds, and the search button repeats it. Replies come back
 * through the handler, which parses the JSON array into cusList and refreshes the adapter. Tapping
 * a row puts the customer's number, name and phone into the result Intent, sets RESULT_OK and pops
 * this activity off the shared stack.
 */
package com.yx.productapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Customer;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.yx.productapp.R;
import com.yx.productapp.adapter.CustomerAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员列表
 *
 */
public class CustomerActivity extends BaseActivity{
	
	private EditText searchInput;//搜索输入框
	private ImageView searchBtn;//搜索按钮
	
	private ListView listView;
	private CustomerAdapter adapter;
	private List<Customer> cusList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getStackManager().pushActivity(this);
		setContentView(R.layout.activity_customer);
		initView();
	}
	
	private void initView() {
		initTitleView(R.string.title_customer, true);
		searchInput=(EditText)findViewById(R.id.cus_search_content);
		searchBtn=(ImageView)findViewById(R.id.cus_search);
		
		// The search is sent before cusList and adapter exist, and the handler uses both, so a
		// reply must not be handled before the lines below have run.
		searchCustomer();
		
		cusList=new ArrayList<Customer>();
		listView=(ListView)findViewById(R.id.cus_list);
		adapter=new CustomerAdapter(cusList,this);
		listView.setAdapter(adapter);
		
		searchBtn.setOnClickListener(clickListener);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in=new Intent();
				// position indexes cusList directly, which holds because the adapter was built
				// over this same list object.
				Customer cus=cusList.get(position);
				in.putExtra("customerNo", cus.getCustomerNo());
			    in.putExtra("customerName", cus.getCustomerName());
			    in.putExtra("customerTel", cus.getCustomerTel());
			    // The result is set before the activity is removed from the stack, so it is in
			    // place when the caller receives it.
			    setResult(Activity.RESULT_OK, in);
				ActivityStackManager.getStackManager().popActivity(CustomerActivity.this);
			    CustomerActivity.this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			}
		});
	}
	
	private OnClickListener clickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.cus_search:
				searchCustomer();
				
				break;
			}
			
		}
	};
	
	private void searchCustomer(){
		ProgressDialogUtil.showProgressDialog(CustomerActivity.this);
		// The keyword is trimmed so that surrounding spaces don't change the search; an empty
		// keyword is still sent.
		String keyword=searchInput.getText().toString().trim();
		HttpRequestService.getVipUser(handler,keyword,this);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ConstantFlag.FLAG_SUCCESS:
                    ProgressDialogUtil.closeProgressDialog();
                    // An empty or null body leaves the current rows untouched. Otherwise the list
                    // is cleared and then refilled, not appended to, so repeated searches never
                    // pile up rows.
                    String result=(String)msg.obj;
                    if(StringUtils.isNotEmpty(result)){
                    	cusList.clear();
						Type type = new TypeToken<ArrayList<Customer>>() {}.getType();
						List<Customer> tList=GsonUtil.gsonToList(result, type);
						cusList.addAll(tList);
						adapter.notifyDataSetChanged();
                    }
                    break;
                // Each handled outcome closes the progress dialog opened in searchCustomer.
                case ConstantFlag.FLAG_ANALYZE_ERROR:
                	ProgressDialogUtil.closeProgressDialog();
                	showToast(R.string.data_err);
                    break;
                case ConstantFlag.FLAG_FAILURE:
                	ProgressDialogUtil.closeProgressDialog();
                	showToast(R.string.network_abnormal);
                	break;
                default:
                    break;
            }
        }
    };

}
