/*
 * Shows the tea tables as a grid with a left sliding menu, and routes a tapped table to opening or
 * ordering. Table lists load in onResume, filtered by MyApplicatiion.deskClassId, and reach
 * handler as a JSON string that replaces desks. Tapping a table stores it in chooseDesk and
 * requests its live info. When that reply arrives as FLAG_TABLEMSG, its status is compared with
 * the grid's copy, and only on a match does dispose open the next screen and record the table in
 * MyApplicatiion's static fields. A connectivity receiver stays registered for the activity's
 * lifetime.
 */
package com.yx.productapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Desk;
import com.zalronor.applicationlibrary.entity.TableMsg;
import com.zalronor.applicationlibrary.receiver.ConnectionReceiver;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.ButtonUtil;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.yx.productapp.R;
import com.yx.productapp.activity.fragment.DeskMenuFragment;
import com.yx.productapp.adapter.DeskListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 餐桌管理
 * 
 */
public class DeskActivity extends SlidingFragmentActivity {

    private GridView gridView;
    private DeskListAdapter adapter;
    private List<Desk> desks;
    private Desk chooseDesk;
    private TableMsg tableMsg;

    private SlidingMenu menu;
    /**
     * Static handle to the most recently created instance, set in onCreate and exposed through
     * getDeskActivity.
     */
    private static DeskActivity deskActivity;
    private ConnectionReceiver connectionReceiver;
    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout tv_classMenu;

    public static DeskActivity getDeskActivity() {
        return deskActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getStackManager().pushActivity(this);
        connectionReceiver = new ConnectionReceiver();
        registrReceiver();

        setContentView(R.layout.desk_list);
        setBehindContentView(R.layout.desk_menu);
        // The dialog opened here is closed by whichever reply the handler processes first,
        // normally the table list requested in onResume.
        ProgressDialogUtil.showProgressDialog(DeskActivity.this);
        deskActivity = this;
        gridView = (GridView) findViewById(R.id.desk_list);
        desks = new ArrayList<Desk>();
        init();// 初始化控件等一些东西
        initMenu();// 初始化侧边栏
    }

    /**
     * 初始化控件等一些东西
     */
    public void init() {

        // The adapter wraps the same desks list that the handler clears and refills, so
        // notifyDataSetChanged is enough to redraw the grid.
        adapter = new DeskListAdapter(desks, 1, this);

        iv_back = (ImageView) findViewById(R.id.back);
        tv_title = (TextView) findViewById(R.id.tv_titleText);
        tv_title.setText("茶桌一览");
        tv_classMenu = (LinearLayout) findViewById(R.id.tv_classMenu);
        tv_classMenu.setOnClickListener(mClickListener);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ButtonUtil drops rapid repeat taps, so a burst of taps sends one table-info
                // request.
                if (!ButtonUtil.isFastClick()) {
                    // chooseDesk is kept because the FLAG_TABLEMSG branch compares against it and
                    // dispose reads its id, number and status.
                    chooseDesk = desks.get(position);
                    ProgressDialogUtil.showProgressDialog(DeskActivity.this);
                    HttpRequestService.getTableMsg(handler, chooseDesk.getDeskId(), DeskActivity.this);
                }
            }
        });

        iv_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityStackManager.getStackManager().popActivity(deskActivity);
                DeskActivity.this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
            }
        });
    }

    /**
     * 左上角侧边栏事件
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            toggle();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the application's temporary open info each time the grid comes back into view.
        MyApplicatiion.getInstance().setTempOpenInfo(null);
        // Both an empty class id (sent as "") and a non-empty one request the list; any other
        // value, such as null, sends no request and leaves the grid as it is.
        if ("".equals(MyApplicatiion.deskClassId)) {
            HttpRequestService.tableList(handler, "", DeskActivity.this);
        } else if (StringUtils.isNotEmpty(MyApplicatiion.deskClassId)) {
            HttpRequestService.tableList(handler, MyApplicatiion.deskClassId, DeskActivity.this);
        }
        // onCreate registered it already; registering again without this would add a second one.
        unregisterReceiver(connectionReceiver);
        registrReceiver();
    }

    private void registrReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, intentFilter);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ConstantFlag.FLAG_SUCCESS:
                    ProgressDialogUtil.closeProgressDialog();
                    // FLAG_SUCCESS is shared, so only a String payload is treated as the table
                    // list; any other payload just closes the dialog.
                    if(msg.obj instanceof String){
                    	String result=(String)msg.obj;
                    	if(StringUtils.isNotEmpty(result)){
                        	desks.clear();
    						Type type = new TypeToken<ArrayList<Desk>>() {}.getType();
    						List<Desk> tList=GsonUtil.gsonToList(result, type);
    						desks.addAll(tList);
    						adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case ConstantFlag.FLAG_ANALYZE_ERROR:
                    ProgressDialogUtil.closeProgressDialog();
                    Toast.makeText(getApplicationContext(), getString(R.string.data_err), Toast.LENGTH_LONG).show();
                    break;
                case ConstantFlag.FLAG_FAILURE:
                    ProgressDialogUtil.closeProgressDialog();
                    Toast.makeText(getApplicationContext(), getString(R.string.network_abnormal), Toast.LENGTH_LONG)
                            .show();
                    break;
                case ConstantFlag.FLAG_TABLEMSG:
                    ProgressDialogUtil.closeProgressDialog();
                    // This payload already arrives as a TableMsg object, unlike the list reply,
                    // which is raw JSON.
                    tableMsg = (TableMsg) msg.obj;
                    // status 1 已下单
                    if (!StringUtils.equals(tableMsg.getTableStatus(), chooseDesk.getDeskStatus())) {
                        // The server's status differs from the one the grid showed, for example
                        // the grid says 0 but the server now says 1, so the user is warned and
                        // nothing opens.
                        Toast.makeText(getApplicationContext(), R.string.choose_desk_error, Toast.LENGTH_LONG).show();
                    } else {
                        dispose();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event is acted on, and held-key repeats are ignored. The shared desk
        // status is reset to "0" before this screen leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            MyApplicatiion.deskStauts = "0";
            ActivityStackManager.getStackManager().popActivity(deskActivity);
            this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);

        }
        // The event is reported as unhandled for every key, back included.
        return false;
    }

    /**
     * 根据所选餐桌的状态跳转到开台或点单页面
     */
    private void dispose() {
        // Status 3 opens nothing and leaves the shared table fields unchanged.
        if ("3".equals(chooseDesk.getDeskStatus())) {
            return;
        }
        Intent mIntent = null;
        // Status 0 goes to OpenTableActivity with the fetched TableMsg as a Serializable extra;
        // statuses 1 and 4 go to OrderActivity, which gets no extras here.
        if ("0".equals(chooseDesk.getDeskStatus())) {
            mIntent = new Intent(DeskActivity.this, OpenTableActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("tableMsg", tableMsg);
            mIntent.putExtras(bundle);
        } else if ("1".equals(chooseDesk.getDeskStatus()) || "4".equals(chooseDesk.getDeskStatus())) {
            mIntent = new Intent(DeskActivity.this, OrderActivity.class);
            LogUtil.productLogD("餐桌id=" + chooseDesk.getDeskId());
        }

        // These statics are set for every status except 3, just before the next screen starts.
        MyApplicatiion.deskId = chooseDesk.getDeskId();
        MyApplicatiion.deskName = chooseDesk.getDeskNo();
        MyApplicatiion.deskStauts = chooseDesk.getDeskStatus();

        startActivity(mIntent);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    private void initMenu() {
        // 初始化侧边栏
        menu = getSlidingMenu();
        menu.setMode(SlidingMenu.LEFT);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        // The menu fragment goes into the desk_menu container, which is why initMenu runs after
        // setBehindContentView in onCreate.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.desk_menu, new DeskMenuFragment());
        fragmentTransaction.commit();

    }

}
