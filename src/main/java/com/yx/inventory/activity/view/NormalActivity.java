/*
 * Shows the list from the "normalList" extra with the same layout and ExceptionAdapter as
 * ExceptionActivity, but with the value 200 and no template ID.
 */
package com.yx.inventory.activity.view;

import android.os.Bundle;
import android.widget.ListView;

import com.zalronor.applicationlibrary.stock.check.entity.StockCheckInfoBO;
import com.zalronor.productinventory.R;
import com.yx.inventory.activity.BaseActivity;
import com.yx.inventory.adapter.ExceptionAdapter;

import java.util.List;

/**
 * 正常盘点单
 */
public class NormalActivity extends BaseActivity {
    private ListView list;
    private List<StockCheckInfoBO> stocks;
    private ExceptionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception);
        init();
    }

    private void init() {
        stocks = (List<StockCheckInfoBO>) getIntent().getSerializableExtra("normalList");
        // With an empty list no adapter is set, so the list view stays blank.
        if (stocks.size() >= 1) {
            list = (ListView) findViewById(R.id.list);
            adapter = new ExceptionAdapter(stocks, this, 200, null);
            list.setAdapter(adapter);
        }
    }
}
