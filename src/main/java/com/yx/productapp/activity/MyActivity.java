/*
 * Shows the logged-in account, user name and mobile number, putting "--" for any empty value, and
 * offers an exit button that ends the session and opens LoginActivity.
 */
package com.yx.productapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.entity.LoginInfo;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.yx.productapp.R;

/**
 * 个人中心
 */
public class MyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getStackManager().pushActivity(this);
		setContentView(R.layout.activity_my);
		initTitleView("账号信息", true);

		Button exit=(Button)findViewById(R.id.exit);
		TextView zzm=(TextView)findViewById(R.id.zzm);
		TextView name=(TextView)findViewById(R.id.name);
		TextView phone=(TextView)findViewById(R.id.phone);
		
		// The login info is read once when the screen is created; later changes are not shown
		// until it is opened again.
		LoginInfo login = MyApplicatiion.getInstance().getLoginInfo();
		
		zzm.setText(stringUtil(login.getAccount()));
		name.setText(stringUtil(login.getUserName()));
		phone.setText(stringUtil(login.getMobileNo()));
		
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The login, the open-table info and the shared cart are dropped before returning to
				// login, so the next session starts with none of them.
				MyApplicatiion.getInstance().setLoginInfo(null);
                MyApplicatiion.getInstance().setTempOpenInfo(null);
                MyApplicatiion.getInstance().getProductList().clear();
				Intent mIntent = new Intent(MyActivity.this, LoginActivity.class);
                
				startActivity(mIntent);
                // Only this screen is finished; other activities on the stack are left as they
                // are.
                finish();
			}
		});
		
	}
    /**
     * Returns str unchanged when it is non-empty; null or empty gives the "--" placeholder.
     */
    private String stringUtil(String str) {
        if (StringUtils.isNotEmpty(str)) {
            return str;
        } else {
            return "--";
        }
    }
}
