/*
 * A search screen for product specifications. A request runs when the screen opens and on each
 * search-button tap, sending the trimmed text of the input field as the keyword. handler turns a
 * non-empty JSON reply into SpecModelInfo entries and replaces the list contents. Tapping a row
 * returns that row's id, name and number as the result and pops the screen from the stack manager
 * with a slide animation.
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
import com.zalronor.applicationlibrary.entity.SpecModelInfo;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.yx.productapp.R;
import com.yx.productapp.adapter.SpecAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 类    名:SpecModelActivity
 * 描    述:规格及型号
 */
public class SpecModelActivity extends BaseActivity{

    /** 搜索 */
    private ImageView searchBtn;
    /** 输入框 */
    private EditText searchInput;
    /** 列表 */
    private ListView listView;
    /** 列表适配器 */
    private SpecAdapter adapter;
    /** 列表中数据集合 */
    private List<SpecModelInfo> specList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getStackManager().pushActivity(this);
        setContentView(R.layout.activity_model);
        initView();
    }

    private void initView(){
        initTitleView(R.string.title_spce,true);
        searchInput = (EditText) findViewById(R.id.cus_search_content);
        searchBtn = (ImageView) findViewById(R.id.cus_search);
        listView = (ListView) findViewById(R.id.cus_list);
        // Runs with an empty keyword, since the input is still empty. The reply reaches handler
        // only through the main looper after initView returns, so specList and adapter exist by
        // then.
        searchSpec();
        specList = new ArrayList<>();
        adapter = new SpecAdapter(specList,this);
        listView.setAdapter(adapter);
        searchBtn.setOnClickListener(clickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's three fields become the result extras for the caller.
                Intent in = new Intent();
                in.putExtra("specId",specList.get(position).getSpecId());
                in.putExtra("specName",specList.get(position).getSpecName());
                in.putExtra("specNumber",specList.get(position).getSpecNumber());
                setResult(RESULT_OK,in);
                // The result is set first, then the screen is popped from the stack manager's
                // record and the slide-down animation is applied.
                ActivityStackManager.getStackManager().popActivity(SpecModelActivity.this);
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
            }
        });
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            searchSpec();
        }
    };

    /**
     * 搜索
     */
    private void searchSpec() {
        // Each search shows the progress dialog; each branch of handler closes it again.
        ProgressDialogUtil.showProgressDialog(this);
        String keyword = searchInput.getText().toString().trim();
        HttpRequestService.getSpecOrUnit(handler,this,"http://www.productshop.example/android/product/spec",keyword);
    }

    /**
     * 网络请求数据返回结果
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case ConstantFlag.FLAG_FAILURE:
                    ProgressDialogUtil.closeProgressDialog();
                    showToast(R.string.network_abnormal);
                    break;
                case ConstantFlag.FLAG_ANALYZE_ERROR:
                    ProgressDialogUtil.closeProgressDialog();
                    showToast(R.string.data_err);
                    break;
                case ConstantFlag.FLAG_SUCCESS:
                    ProgressDialogUtil.closeProgressDialog();
                    String result = (String) msg.obj;
                    // A null or empty reply leaves the previous results on screen.
                    if (StringUtils.isNotEmpty(result)) {
                        // Cleared and refilled in place because the adapter keeps a reference to
                        // this same list.
                        specList.clear();
                        // A TypeToken is used so Gson knows the element type of the generic list.
                        Type type = new TypeToken<ArrayList<SpecModelInfo>>() {}.getType();
                        List<SpecModelInfo> tList = GsonUtil.gsonToList(result,type);
                        specList.addAll(tList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

}
