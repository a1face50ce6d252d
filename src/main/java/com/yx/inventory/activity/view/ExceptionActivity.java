/*
 * Displays the stock-check records passed in by the launching screen, through ExceptionAdapter
 * with the value 500 and the ID from the "taskTemplateId" extra. The list stored under the
 * "stocks" extra is read once in onCreate and given to the adapter; nothing is fetched here.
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
 * 异常盘点单
 */
public class ExceptionActivity extends BaseActivity {
    private ListView list;
    private List<StockCheckInfoBO> stocks;
    private ExceptionAdapter adapter;
    private String taskTemplateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception);
        init();
    }

    private void init() {
        taskTemplateId = getIntent().getStringExtra("taskTemplateId");
        // The unchecked cast expects the caller to have put a serializable List of
        // StockCheckInfoBO under this key.
        stocks = (List<StockCheckInfoBO>) getIntent().getSerializableExtra("stocks");
        list = (ListView) findViewById(R.id.list);
        adapter = new ExceptionAdapter(stocks, this, 500, taskTemplateId);
        list.setAdapter(adapter);
    }
}
