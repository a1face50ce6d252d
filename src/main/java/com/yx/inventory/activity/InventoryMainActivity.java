/*
 * Shows the list of inventory-check tasks and reloads it each time the screen comes to the
 * foreground. onResume shows a progress dialog and starts HttpRequestService.getInventory with the
 * handler. The handler closes the dialog, toasts on network or parse errors, and on success
 * refills the task list in place, then refreshes the count badge and the adapter. The tasks list
 * belongs to this activity and is shared with the adapter, so it is cleared and refilled rather
 * than replaced. The add icon opens AddStockCheckActivity.
 */
package com.yx.inventory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Task;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.zalronor.productinventory.R;
import com.yx.inventory.adapter.InventoryMainAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InventoryMainActivity extends BaseActivity {
    private ListView list;
    private List<Task> tasks;
    private InventoryMainAdapter adapter;
    private TextView inventorySum;
    private ImageView imageAdd;
    /**
     * Built on the UI thread when the activity is constructed, so messages are handled on the main
     * looper and can update views directly. Each message, whatever its what code, first closes the
     * progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ProgressDialogUtil.closeProgressDialog();
            switch (msg.what) {
                case ConstantFlag.FLAG_FAILURE:
                    showToast(R.string.network_abnormal);
                    break;
                case ConstantFlag.FLAG_ANALYZE_ERROR:
                    showToast(R.string.data_err);
                    break;
                case ConstantFlag.FLAG_INVENTORY: // 盘点任务列表获取成功
                    String result = (String) msg.obj;
                    // A result that StringUtils.isNotEmpty rejects leaves the previous list, count
                    // and adapter untouched.
                    if (StringUtils.isNotEmpty(result)) {
                        tasks.clear();
                        Type type = new TypeToken<ArrayList<Task>>() {
                        }.getType();
                        // GsonUtil parses the JSON text into Task objects using the
                        // ArrayList<Task> type token; with three tasks the badge then reads "(3)".
                        tasks.addAll(GsonUtil.gsonToList(result, type));
                        // With zero tasks the count is hidden, as before the first answer.
                        if (tasks.size() > 0) {
                            inventorySum.setVisibility(View.VISIBLE);
                            inventorySum.setText("(" + tasks.size() + ")");
                        } else {
                            inventorySum.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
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
        ActivityStackManager.getStackManager().pushActivity(this);
        setContentView(R.layout.activity_inventory_main);
        initView();
        initContent();
    }

    private void initView() {
        initTitleView(R.string.title_inventory, true);
        list = (ListView) findViewById(R.id.list);
        inventorySum = (TextView) findViewById(R.id.tv_sum);
        imageAdd = (ImageView) findViewById(R.id.add_inventory);
        imageAdd.setVisibility(View.VISIBLE);
        imageAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(InventoryMainActivity.this, AddStockCheckActivity.class);
                mIntent.putExtra("status", 1);
                startActivity(mIntent);
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
        });
    }

    private void initContent() {
        tasks = new ArrayList<Task>();
        // The adapter keeps this same list instance, which the handler later fills. initContent
        // runs in onCreate, before onResume sends the first request, so tasks is already set when
        // a reply arrives.
        adapter = new InventoryMainAdapter(tasks, this);
        list.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        ProgressDialogUtil.showProgressDialog(this);
        // Runs on every resume, so returning from another screen fetches the tasks again.
        HttpRequestService.getInventory(handler, this, null);
        // Also empties the application-wide product list held by MyApplicatiion each time this
        // screen resumes.
        MyApplicatiion.getInstance().getProductList().clear();
    }
}
