/*
 * Shows the stock-check detail for one task. onCreate requests the check through
 * InventoryHttpRequestService.getListPlan, and mHandler gets the reply on the main thread. It
 * parses the reply into stockCheck and builds three pages from embedded activities held by a
 * LocalActivityManager inside a ViewPager. The action buttons are wired only after the detail
 * arrives, because every action sends stockCheck back through send(). send() stores the toast
 * texts for the reply before each request. The lifecycle overrides forward each state to the
 * manager so the embedded page activities follow the host.
 */
package com.yx.inventory.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalronor.applicationlibrary.entity.Task;
import com.zalronor.applicationlibrary.stock.check.entity.StockCheckInfoBO;
import com.zalronor.applicationlibrary.stock.check.entity.StockCheckProcessBO;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.DialogUtil;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.zalronor.productinventory.R;
import com.yx.inventory.activity.view.ExceptionActivity;
import com.yx.inventory.activity.view.MessageActivity;
import com.yx.inventory.activity.view.NormalActivity;
import com.yx.inventory.common.InventoryHttpRequestService;
import com.yx.inventory.constant.InventoryConstantFlag;
import com.yx.inventory.constant.InventoryConstantsUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 盘点明细：异常、正常、消息三页。
 * PDT0002 可退回重新盘点(returnStockCheck)或提交报损盘盈单待审核(insertLossInc)；
 * PDT0003 审核：驳回(填写原因，state 0，returnStockCheck)或通过(state 1，confirmNext)
 */
public class DetailedActivity extends BaseActivity {
    private ViewPager viewPager;
    private View cursor;
    private TextView dataSize, allSize, menuButton1, menuButton2;
    /**
     * Hosts the three embedded activities whose decor views become the pager pages; created in
     * single mode, so at most one of them is resumed at a time.
     */
    private LocalActivityManager manager;
    /**
     * Filled in tab order exception, normal, message; the adapter and the tab indexes 0 to 2
     * depend on that order.
     */
    private List<View> pages = new ArrayList<View>();
    private Task task;
    /**
     * Null until a FLAG_SUCCESS reply is parsed; the buttons that read it are wired only after
     * that.
     */
    private StockCheckProcessBO stockCheck;
    private int okText, errText; // 当前操作成功、失败的提示

    /**
     * Handles every reply from InventoryHttpRequestService and closes the progress dialog first,
     * so each outcome, even an unlisted what code, leaves the screen usable.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ProgressDialogUtil.closeProgressDialog();
            switch (msg.what) {
            case InventoryConstantFlag.FLAG_SUCCESS: // 盘点明细
                String result = (String) msg.obj;
                // An empty body leaves stockCheck null and builds no pages or buttons, so only the
                // tabs remain.
                if (StringUtils.isNotEmpty(result)) {
                    stockCheck = GsonUtil.gsonToObject(result, StockCheckProcessBO.class);
                    initPages();
                }
                break;
            case InventoryConstantFlag.FLAG_REJECT: // 通过、驳回、退回、提交的结果，"0" 为失败
                // Any reply other than "0" counts as success; the activity is then popped from the
                // stack manager with the slide animation.
                if (StringUtils.equals((String) msg.obj, "0")) {
                    showToast(errText);
                } else {
                    showToast(okText);
                    ActivityStackManager.getStackManager().popActivity(DetailedActivity.this);
                    overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
                }
                break;
            case InventoryConstantFlag.FLAG_ANALYZE_ERROR:
                showToast(R.string.data_err);
                break;
            case InventoryConstantFlag.FLAG_FAILURE:
                showToast(R.string.network_abnormal);
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getStackManager().pushActivity(this);
        setContentView(R.layout.activity_detailed);
        // The second argument turns on single mode for the embedded activities.
        manager = new LocalActivityManager(this, true);
        // Must run before any startActivity on the manager so the embedded activities can restore
        // from savedInstanceState.
        manager.dispatchCreate(savedInstanceState);
        // The caller must pass the Task under "task"; its template id picks the buttons and is
        // forwarded to the exception page.
        task = (Task) getIntent().getSerializableExtra("task");
        initView();
        // The progress dialog stays until mHandler receives a reply of any kind.
        ProgressDialogUtil.showProgressDialog(this);
        InventoryHttpRequestService.getListPlan(mHandler, this, task);
    }

    private void initView() {
        initTitleView(R.string.title_detailed, true);
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        cursor = findViewById(R.id.cursor);
        dataSize = (TextView) findViewById(R.id.dataSize);
        allSize = (TextView) findViewById(R.id.allSize);
        menuButton1 = (TextView) findViewById(R.id.menuButton1);
        menuButton2 = (TextView) findViewById(R.id.menuButton2);
        // 游标占三分之一宽，随页面移动
        cursor.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 3;
        // All three tabs share tabClick, which maps the clicked id to a pager index.
        findViewById(R.id.text1).setOnClickListener(tabClick);
        findViewById(R.id.text2).setOnClickListener(tabClick);
        findViewById(R.id.text3).setOnClickListener(tabClick);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moves the cursor by whole thirds: on a 1080-pixel-wide screen the cursor is 360
                // wide, so page 2 shifts it 2 × 360 = 720 pixels.
                cursor.setTranslationX(position * cursor.getWidth());
            }
        });
    }

    private View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // text1 gives 0, text2 gives 1, any other id gives 2.
            viewPager.setCurrentItem(v.getId() == R.id.text1 ? 0 : v.getId() == R.id.text2 ? 1 : 2);
        }
    };

    /**
     * 盘点数与账面数不同的为异常，全部明细列在正常页
     */
    private void initPages() {
        List<StockCheckInfoBO> all = stockCheck.getCheckInfoBOs();
        List<StockCheckInfoBO> exceptions = new ArrayList<StockCheckInfoBO>();
        for (StockCheckInfoBO stock : all) {
            // Compared as doubles, so a book count of 10 and a checked 10.0 are equal while 10
            // against 9.5 goes to exceptions; both quantities must be non-null.
            if (stock.getStockQuantity().doubleValue() != stock.getCheckQuantity().doubleValue()) {
                exceptions.add(stock);
            }
        }
        // Tab counters show the exception count and the total, e.g. (2) and (15).
        dataSize.setText("(" + exceptions.size() + ")");
        allSize.setText("(" + all.size() + ")");

        Intent exception = new Intent(this, ExceptionActivity.class);
        exception.putExtra("stocks", (Serializable) exceptions);
        exception.putExtra("taskTemplateId", task.getWfTemplateTaskId());
        Intent normal = new Intent(this, NormalActivity.class);
        normal.putExtra("normalList", (Serializable) all);
        Intent message = new Intent(this, MessageActivity.class);
        message.putExtra("messageList", stockCheck);
        // Each embedded activity is started under a fixed id and only its decor view is kept; the
        // order of these three adds fixes the tab indexes.
        pages.add(manager.startActivity("exception", exception).getDecorView());
        pages.add(manager.startActivity("normal", normal).getDecorView());
        pages.add(manager.startActivity("message", message).getDecorView());
        // Buttons are wired here rather than in initView, so no action can be sent before
        // stockCheck exists.
        initButtons();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The pages are the views themselves, so identity matches what instantiateItem
                // returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view objects are reused; destroyItem removes each one so it can be
                // added again without already having a parent.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * 明细加载后才可操作。PDT0003 审批：驳回、通过；其余(PDT0002)：退回重新盘点、提交
     */
    private void initButtons() {
        // Only the exact id "PDT0003" gets the review buttons; every other template gets
        // return-for-recount and submit.
        if (StringUtils.equals(task.getWfTemplateTaskId(), "PDT0003")) {
            menuButton1.setText(R.string.reject);
            menuButton1.setBackgroundResource(R.drawable.button_reject_selector);
            menuButton2.setText(R.string.pass);
            menuButton2.setBackgroundResource(R.drawable.button_pass_selector);
            menuButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rejectDialog();
                }
            });
            menuButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passDialog();
                }
            });
        } else {
            menuButton1.setText(R.string.fornex);
            menuButton1.setBackgroundResource(R.drawable.button_fornext_selector);
            menuButton2.setText(R.string.submit);
            menuButton2.setBackgroundResource(R.drawable.button_pass_selector);
            menuButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Return for recount posts to REJECT_URL with a null state, while the review
                    // rejection posts there with "0".
                    send(InventoryConstantsUrl.REJECT_URL, null, R.string.fornex_ok, R.string.fornex_err);
                }
            });
            menuButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submit posts to SUBMIT_URL, also with a null state.
                    send(InventoryConstantsUrl.SUBMIT_URL, null, R.string.submit_ok, R.string.submit_err);
                }
            });
        }
    }

    /**
     * 驳回：填写原因后提交
     */
    private void rejectDialog() {
        View view = DialogUtil.showDialog(this, R.layout.dialog_reject);
        final EditText reason = (EditText) view.findViewById(R.id.reason);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.close();
                // The trimmed reason, possibly empty, is stored on stockCheck before sending so it
                // goes with the request.
                stockCheck.setApplyRemark(reason.getText().toString().trim());
                send(InventoryConstantsUrl.REJECT_URL, "0", R.string.reject_ok, R.string.reject_err);
            }
        });
        // Cancel only closes the dialog; nothing is sent.
        view.findViewById(R.id.btn_cancel).setOnClickListener(closeDialog);
    }

    /**
     * 通过：确认后提交
     */
    private void passDialog() {
        View view = DialogUtil.showDialog(this, R.layout.dialog_exception_prompt);
        ((TextView) view.findViewById(R.id.tv_promptContent)).setText(R.string.prompt_pass);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.close();
                // Approval posts state "1" to FORNEXT_URL and reuses the submit toast texts.
                send(InventoryConstantsUrl.FORNEXT_URL, "1", R.string.submit_ok, R.string.submit_err);
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(closeDialog);
    }

    private View.OnClickListener closeDialog = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtil.close();
        }
    };

    /**
     * All four actions go through InventoryHttpRequestService.reject with the url and state chosen
     * by the caller. The texts are stored before the request so the FLAG_REJECT branch shows the
     * ones for the latest call.
     */
    private void send(String url, String state, int okText, int errText) {
        this.okText = okText;
        this.errText = errText;
        ProgressDialogUtil.showProgressDialog(this);
        InventoryHttpRequestService.reject(url, mHandler, this, stockCheck, task, state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step is forwarded so the embedded page activities stay in step with the
        // host.
        manager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing() tells the manager whether the embedded activities are finishing along with
        // the host.
        manager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        manager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.dispatchDestroy(isFinishing());
    }
}
