/*
 * Final screen of a retail order. It clears the stored TempOpenInfo so the next sale starts with
 * no member, and it shows the total passed as "sumPrice". The back icon and the back key pop every
 * activity on the stack. The next button pops down to RetailMainActivity through popTopActivitys.
 */
package com.yx.productapp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.yx.productapp.R;

/**
 * 
 * 零售下单完成详情页面
 */
public class RetailOrderCompleteActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityStackManager.getStackManager().pushActivity(this);
		// Done in onCreate, so leaving by any route starts the next sale without the previous
		// member.
		MyApplicatiion.getInstance().setTempOpenInfo(null);
		setContentView(R.layout.activity_retail_order_complete);
		initView();
	}

	private void initView() {
		((TextView)findViewById(R.id.tv_titleText)).setText(getString(R.string.order_detailed));
		((ImageView)findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStackManager.getStackManager().popAllActivitys();
			}
		});
		
		// A missing extra shows 0.0; the value is printed by plain string concatenation, e.g. 12.0
		// rather than 12.00.
		double sumPrice = getIntent().getDoubleExtra("sumPrice", 0);
		((TextView)findViewById(R.id.order_price)).setText(sumPrice + "");
		//返回首页
		((TextView)findViewById(R.id.btn_next)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回首页
				ActivityStackManager.getStackManager().popTopActivitys(RetailMainActivity.class);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key, like the back icon, closes every activity before the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityStackManager.getStackManager().popAllActivitys();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
