/*
 * Shows one message's details from the StockCheckProcessBO passed under the "messageList" extra:
 * user name, update time, applicant, remark and shop name. It extends plain Activity, so it has no
 * BaseActivity title bar or toast helpers. Each value goes through stringUtil, which shows "--"
 * for any text that StringUtils.isNotEmpty rejects.
 */
package com.yx.inventory.activity.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zalronor.applicationlibrary.stock.check.entity.StockCheckProcessBO;
import com.zalronor.applicationlibrary.utils.DateUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.zalronor.productinventory.R;

/**
 * 消息详情
 */
public class MessageActivity extends Activity {
    private TextView tvName, tvTime, tvApply, tvReason, tv_shopName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        initContent();
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvApply = (TextView) findViewById(R.id.tv_sqName);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
    }

    private void initContent() {
        StockCheckProcessBO stockCheck = (StockCheckProcessBO) getIntent().getSerializableExtra("messageList");
        tvName.setText(stringUtil(stockCheck.getUserName()));
        // A failure while formatting the update time is only printed; the time view keeps its
        // layout text and the remaining fields are still filled.
        try {
            tvTime.setText(stringUtil(DateUtil.dateToString(stockCheck.getUpdateTime(), "yyyy-MM-dd HH:mm:ss")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvApply.setText(stringUtil(stockCheck.getApplyUserName()));
        tvReason.setText(stringUtil(stockCheck.getApplyRemark()));
        // The shop name comes from the first check-info record alone, so the extra must carry at
        // least one.
        tv_shopName.setText(stringUtil(stockCheck.getCheckInfoBOs().get(0).getStorehouseName()));
    }

    private String stringUtil(String str) {
        if (!StringUtils.isNotEmpty(str))
            return "--";
        else
            return str;
    }

}
