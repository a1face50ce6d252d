/*
 * Lets the user pick a product category up to three levels deep and hands the chosen codes and
 * name back to the calling screen. onCreate starts a network request for the category tree.
 * mHandler stores a non-empty result on MyApplicatiion, getMenuType builds the first- and
 * second-level menu lists from it, and findView binds the expandable menu and the right-hand list.
 * Click listeners record each level's category and type codes in MyApplicatiion's static fields
 * and switch the right-hand list between second-level (type 1) and third-level (type 2) entries.
 * getValue packs those static codes into the result and closes the screen.
 */
package com.yx.productapp.activity.addproducrt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Category;
import com.zalronor.applicationlibrary.entity.ChildCategory;
import com.zalronor.applicationlibrary.entity.MchildCategory;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.yx.productapp.R;
import com.yx.productapp.adapter.AddProductCategoryMenuAdapter;
import com.yx.productapp.adapter.ClassifyItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类    名:ClassifyActivity
 * 描    述:产品分类
 */
public class ClassifyActivity extends BaseActivity {

    /** 分类菜单 */
    private ExpandableListView listMenu;
    /** 分类列表 */
    private ListView list;
    /** 顶部显示分类名称 */
    private TextView tvName;

    /** 第一级列表的数据 */
    private List<Category> group;
    /** 第一级列表数据对应的第二级列表的数据 */
    private List<List<ChildCategory>> child;
    /** 第二级列表的数据 */
    private List<ChildCategory> cChild;
    /** 第三级列表的数据 */
    private List<MchildCategory> mChild;
    /** list列表数据适配器 */
    private ClassifyItemAdapter itemAdapter;
    /** 顶部显示的分类名称数值 */
    private String classifyName;
    /** 判断当前显示哪一级列表数据 */
    private int type = 0;
    /** 当前选中的分类编号和类型编码 */
    private String cId,typeId;
    /** 当前Activity */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen with the stack manager; getValue pops it again when the screen
        // closes.
        ActivityStackManager.getStackManager().pushActivity(this);
        setContentView(R.layout.activity_add_product_classify);
        mContext = this;
        initView();
        initContent();
    }




    private void initView() {
        // The second argument to initTitleView is passed as true; its meaning lies in
        // BaseActivity.
        initTitleView(R.string.title_add_classify,true);
        listMenu = (ExpandableListView) findViewById(R.id.listMenu);
        list = (ListView) findViewById(R.id.list);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the header confirms the level whose name it shows. It copies cId/typeId
                // into the matching static slot; with type 0 nothing is stored and only the header
                // text becomes the name.
                if (type == 1) {
                    MyApplicatiion.categoryCode1 = cId;
                    MyApplicatiion.typeCode1 = typeId;
                } else if (type == 2) {
                    MyApplicatiion.categoryCode2 = cId;
                    MyApplicatiion.typeCode2 = typeId;
                }
                classifyName = tvName.getText().toString();
                getValue();
            }
        });

    }

    /**
     * 初始化
     */
    private void initContent() {
        group = new ArrayList<>();
        child = new ArrayList<>();
        mChild = new ArrayList<>();
        cChild = new ArrayList<>();
        // The adapter starts on empty lists with type 0. Because the type is fixed when the
        // adapter is built, each level switch below creates a new ClassifyItemAdapter rather than
        // notifying this one.
        itemAdapter = new ClassifyItemAdapter(cChild, mChild, mContext,type);
        list.setAdapter(itemAdapter);
        ProgressDialogUtil.showProgressDialog(this);
        // The category tree arrives later through mHandler; the menu is only built there, so the
        // left side stays empty until a successful, non-empty reply.
        HttpRequestService.getPorductTypeList(mHandler,3,this);
    }

    private void findView() {
        // Declared final so both menu listeners can call notifyDataSetChanged on it.
        final AddProductCategoryMenuAdapter menuAdapter = new AddProductCategoryMenuAdapter(
                group, child, mContext);
        listMenu.setAdapter(menuAdapter);
        listMenu.setCacheColorHint(0);
        listMenu.setGroupIndicator(null);
        // Fills the right-hand list with third-level entries of any group already flagged as
        // checked, before any click on this screen.
        childValue();
        listMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    final int groupPosition, long id) {
                // A group click makes that group level 1.
                MyApplicatiion.categoryCode1 = group.get(groupPosition).getCategoryId();
                MyApplicatiion.typeCode1 = group.get(groupPosition).getTypeCode();
                // The lower levels of an earlier pick do not belong to this group.
                MyApplicatiion.categoryCode2 = MyApplicatiion.categoryCode3 = null;
                MyApplicatiion.typeCode2 = MyApplicatiion.typeCode3 = null;
                // Only the clicked group ends up checked. Its second-level entries replace cChild,
                // and mChild is emptied so the type-1 list shows just those entries.
                for (int i = 0; i < group.size(); i++) {
                    if (groupPosition == i) {
                        cChild.clear();
                        mChild.clear();
                        group.get(i).setCheck(true);
                        List<ChildCategory> childs = group.get(groupPosition).getChildCategoryList();
                        cChild.addAll(childs);
                        cId = group.get(groupPosition).getCategoryId();
                        typeId = group.get(groupPosition).getTypeCode();
                        tvName.setText(group.get(groupPosition).getCategoryName());
                        if (group.get(groupPosition).isCheck()) {
                            tvName.setTextColor(getResources().getColor(R.color.red));
                        }
                        type = 1;
                        itemAdapter = new ClassifyItemAdapter(cChild, mChild, mContext,type);
                        list.setAdapter(itemAdapter);
                    } else {
                        group.get(i).setCheck(false);
                    }
                    // child.get(i) holds the same ChildCategory objects, at the same indices, as
                    // group i's own list (see getMenuType). Children of the clicked group
                    // therefore keep their flags, and all other children are unchecked.
                    for (int j = 0; j < group.get(i).getChildCategoryList()
                            .size(); j++) {
                        if (group.get(i).isCheck()) {
                            if (group.get(i).getChildCategoryList().get(j)
                                    .isCheck()) {
                                child.get(i).get(j).setCheck(true);
                            } else {
                                child.get(i).get(j).setCheck(false);
                            }
                        } else {
                            child.get(i).get(j).setCheck(false);
                        }
                    }
                }
                menuAdapter.notifyDataSetChanged();
                // Returning false leaves the default expand/collapse behaviour in place.
                return false;
            }
        });
        listMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    final int groupPosition, final int childPosition, long id) {
                // A child click stores its group's codes as level 1 (another group may have been
                // clicked since) and the child's codes as level 2, drops an earlier third level and
                // switches the right-hand list to its third-level entries (type 2).
                MyApplicatiion.categoryCode1 = group.get(groupPosition).getCategoryId();
                MyApplicatiion.typeCode1 = group.get(groupPosition).getTypeCode();
                MyApplicatiion.categoryCode2 = child.get(groupPosition).get(childPosition).getChildId();
                MyApplicatiion.typeCode2 = child.get(groupPosition).get(childPosition).getChildTypeCode();
                MyApplicatiion.categoryCode3 = null;
                MyApplicatiion.typeCode3 = null;
                // Every group is unchecked first; only the group owning the clicked child is
                // re-checked inside the inner loop. Every other child is unchecked.
                for (int i = 0; i < group.size(); i++) {
                    group.get(i).setCheck(false);
                    for (int j = 0; j < group.get(i).getChildCategoryList()
                            .size(); j++) {
                        if (groupPosition == i && childPosition == j) {
                            group.get(i).setCheck(true);
                            child.get(i).get(j).setCheck(true);
                            List<MchildCategory> mChildCategorys = child
                                    .get(groupPosition).get(childPosition)
                                    .getmChildCategory();
                            // cChild is emptied so the type-2 adapter lists only the clicked
                            // child's third-level entries.
                            cChild.clear();
                            mChild.clear();
                            mChild.addAll(mChildCategorys);
                            cId = child.get(groupPosition).get(childPosition).getChildId();
                            typeId = child.get(groupPosition).get(childPosition).getChildTypeCode();
                            tvName.setText(child.get(groupPosition).get(childPosition).getChildName());
                            if (child.get(groupPosition).get(childPosition).isCheck()) {
                                tvName.setTextColor(getResources().getColor(R.color.red));
                            }
                            type = 2;
                            itemAdapter = new ClassifyItemAdapter(cChild, mChild, mContext,type);
                            list.setAdapter(itemAdapter);
                        } else {
                            child.get(i).get(j).setCheck(false);
                        }
                    }
                }
                menuAdapter.notifyDataSetChanged();
                // Returning true marks the click as handled.
                return true;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Moves the check mark in mChild to the tapped row. After a group click mChild is
                // empty, so with type 1 this loop does nothing.
                for (int j = 0; j < mChild.size(); j++) {
                    if (position == j) {
                        mChild.get(j).setCheck(true);
                    } else {
                        mChild.get(j).setCheck(false);
                    }
                }
                // The tapped row is read from the list that matches the current level. With type 1
                // it becomes level 2, and level 3 stays null because the group click cleared it.
                // With type 0 no code or name is changed before returning.
                if (type == 1) {
                    MyApplicatiion.categoryCode2 = cChild.get(position).getChildId();
                    MyApplicatiion.typeCode2 = cChild.get(position).getChildTypeCode();
                    classifyName  =  cChild.get(position).getChildName();
                }else  if (type == 2) {
                    MyApplicatiion.categoryCode3 = mChild.get(position).getChildId();
                    MyApplicatiion.typeCode3 = mChild.get(position).getTypeCode();
                    classifyName  =   mChild.get(position).getChildName();
                }
                getValue();
            }
        });
    }

    /**
     * 把数据回传上一界面
     */
    private void getValue() {
        // Builds the result and closes the screen. It is shared by the header tap and the list
        // tap.
        Intent in = new Intent();
        // All six codes come from MyApplicatiion's static fields. A group or child click clears the
        // levels below it, so only with type 0 (nothing picked on this screen) are the codes those
        // stored before.
        in.putExtra("categoryCode1", MyApplicatiion.categoryCode1);
        in.putExtra("categoryCode2", MyApplicatiion.categoryCode2);
        in.putExtra("categoryCode3", MyApplicatiion.categoryCode3);
        in.putExtra("typeCode1", MyApplicatiion.typeCode1);
        in.putExtra("typeCode2", MyApplicatiion.typeCode2);
        in.putExtra("typeCode3", MyApplicatiion.typeCode3);
        in.putExtra("classifyName",classifyName);
        LogUtil.productLogD("categoryCode1=" + MyApplicatiion.categoryCode1 + " categoryCode2=" + MyApplicatiion.categoryCode2 + " categoryCode3=" + MyApplicatiion.categoryCode3);
        // The result is set before finish() so the caller receives RESULT_OK with these extras.
        setResult(RESULT_OK, in);
        finish();
        ActivityStackManager.getStackManager().popActivity(this);
        // Called after finish() so the slide-down animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
    }

    /**
     * 根据被选中的第一级列表数据填充第三级列表数据
     */
    private void childValue() {
        // Example: if group 2 is checked and has two children with 3 and 4 entries below them,
        // mChild gains 7 entries in child order. mChild is appended to, not cleared.
        for (int i = 0; i < group.size(); i++) {
            //在所有的第一级列表数据中判断是否为被选择
            if (group.get(i).isCheck()) {
                //根据选择的数据，获取到数据所对应的第二级列表数据
                for (int j = 0; j < group.get(i).getChildCategoryList()
                        .size(); j++) {
                    //添加该第二级数据下的第三级数据
                    mChild.addAll(group.get(i).getChildCategoryList()
                            .get(j).getmChildCategory());
                }
            }
        }
        itemAdapter.notifyDataSetChanged();
    }

    /*
 * 获取第一级列表和第二级列表数据
 */
    private  void getMenuType() {
        // Reads back the list that mHandler has just stored on the application object.
        List<Category> categorys = MyApplicatiion.getInstance().getAddCategoryList();
        for (int i = 0; i < categorys.size(); i++) {
            Category category = categorys.get(i);
            // Categories whose name equals 全部 are left out of both the group list and the child
            // lists, so group index i and child index i always refer to the same category.
            if (!StringUtils.equals(category.getCategoryName(),"全部")) {
                group.add(category);
                // A new list per group that holds the same ChildCategory objects, so check flags
                // set through child are seen through the group as well.
                List<ChildCategory> childitem = new ArrayList<ChildCategory>();
                List<ChildCategory> childCategorys = category.getChildCategoryList();
                int childSize = childCategorys.size();
                for (int j = 0; j < childSize; j++) {
                    childitem.add(childCategorys.get(j));
                }
                this.child.add(childitem);
            }
        }
    }

    /**
     * 请求网络之后返回的结果
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The progress dialog opened in initContent is closed for every reply type.
            ProgressDialogUtil.closeProgressDialog();
            switch (msg.what) {
                case ConstantFlag.FLAG_FAILURE:
                    Toast.makeText(mContext, getString(R.string.network_abnormal), Toast.LENGTH_LONG).show();
                    break;
                case ConstantFlag.FLAG_ANALYZE_ERROR:
                    Toast.makeText(mContext, getString(R.string.data_err), Toast.LENGTH_LONG).show();
                    break;
                case ConstantFlag.FLAG_SUCCESS:
                    // On success msg.obj is cast to a list of Category without a check.
                    List<Category> list = (List<Category>) msg.obj;
                    // With an empty list only a toast is shown, and findView is never called.
                    if (list.size() > 0) {
                        MyApplicatiion.getInstance().getAddCategoryList();
                        // Stored before getMenuType, which reads its data from here rather than
                        // from the local list.
                        MyApplicatiion.getInstance().setAddCategoryList(list);
                        getMenuType();
                        findView();
                    } else {
                        Toast.makeText(mContext, getString(R.string.no_data), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

}
