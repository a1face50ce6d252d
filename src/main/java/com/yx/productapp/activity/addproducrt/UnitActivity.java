/*
 * A search screen for product units. A request runs on open and on each search-button tap, sending
 * the trimmed input as the keyword. handler parses a non-empty JSON reply into UnitInfo entries
 * shown in the list. Tapping a row returns its unit id and name as the result and pops the screen
 * from the stack manager with a slide animation.
 */
package com.yx.productapp.activity.addproducrt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.UnitInfo;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.yx.productapp.R;
import com.yx.productapp.adapter.UnitAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 类    名:UnitActivity
 * 描    述:单位
 */
public class UnitActivity extends BaseActivity{

    /** 搜索 */
    private ImageView searchBtn;
    /** 输入框 */
    private EditText searchInput;
    /** 列表 */
    private ListView listView;
    /** 列表适配器 */
    private UnitAdapter adapter;
    /** 列表数据集合 */
    private List<UnitInfo> unitList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getStackManager().pushActivity(this);
        setContentView(R.layout.activity_model);
        initView();
    }

    private void initView(){
        initTitleView(R.string.title_unit,true);
        searchInput = (EditText) findViewById(R.id.cus_search_content);
        searchBtn = (ImageView) findViewById(R.id.cus_search);
        listView = (ListView) findViewById(R.id.cus_list);
        // The first search runs with the empty input. Its reply is handled on the main looper
        // after initView returns, by which time unitList and adapter are set.
        searchUnit();
        unitList = new ArrayList<>();
        adapter = new UnitAdapter(unitList,this);
        listView.setAdapter(adapter);
        searchBtn.setOnClickListener(clickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's id and name are the only result extras.
                Intent in = new Intent();
                in.putExtra("unitId",unitList.get(position).getUnitId());
                in.putExtra("unitName",unitList.get(position).getUnitName());
                setResult(RESULT_OK,in);
                // The result is set before the screen is popped, and the slide-down animation
                // follows.
                ActivityStackManager.getStackManager().popActivity(UnitActivity.this);
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
            }
        });
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            searchUnit();
        }
    };

    /**
     * 搜索
     */
    private void searchUnit() {
        ProgressDialogUtil.showProgressDialog(this);
        // Leading and trailing spaces are trimmed, so a blank input sends an empty keyword.
        String keyword = searchInput.getText().toString().trim();
        HttpRequestService.getSpecOrUnit(handler,this,"http://www.productshop.example/android/product/unit",keyword);
    }

    /**
     * 网络请求数据返回结果
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Closed once up front, so the progress dialog is dismissed for every reply type,
            // including unrecognised ones.
            ProgressDialogUtil.closeProgressDialog();
            switch (msg.what){
                case ConstantFlag.FLAG_FAILURE:
                    showToast(R.string.network_abnormal);
                    break;
                case ConstantFlag.FLAG_ANALYZE_ERROR:
                    showToast(R.string.data_err);
                    break;
                case ConstantFlag.FLAG_SUCCESS:
                    String result = (String) msg.obj;
                    // A null or empty reply keeps the earlier list unchanged.
                    if (StringUtils.isNotEmpty(result)) {
                        // The list is refilled in place so the adapter, which holds this same
                        // list, sees the new entries after notifyDataSetChanged.
                        unitList.clear();
                        Type type = new TypeToken<ArrayList<UnitInfo>>() {}.getType();
                        List<UnitInfo> tList = GsonUtil.gsonToList(result,type);
                        unitList.addAll(tList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

}
