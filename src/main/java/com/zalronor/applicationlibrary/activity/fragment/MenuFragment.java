/*
 * Builds the left category menu of a product screen as a two-level expandable list and turns taps
 * on it into product searches. onCreate asks the server for categories with mHandler as the
 * callback. A successful reply replaces the cached category list in MyApplicatiion, copies it into
 * the group and child lists, and calls findView, which attaches the adapter and loads the first
 * product page. Taps record the chosen group and child in the MyApplicatiion singleton, reset
 * paging and call searchContent on ProductActivity.getMainActivity(), so that activity must exist
 * while the menu is shown.
 */
package com.zalronor.applicationlibrary.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.example.applicationlibrary.R;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.ProductActivity;
import com.zalronor.applicationlibrary.adapter.CategoryMenuAdapter;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Category;
import com.zalronor.applicationlibrary.entity.ChildCategory;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment {

	private View rootView;
	private List<Category> group;
	/**
	 * child.get(i) holds the children of group.get(i). The click handlers index child with sizes
	 * taken from group, so both lists must be built together by getMenuType.
	 */
	private List<List<ChildCategory>> child;
	private List<Category> categoryList;
	private Context mContext;
	private ExpandableListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// 获取左右菜单栏
		HttpRequestService.getPorductTypeList(mHandler, 2, mContext);
		group = new ArrayList<Category>();
		child = new ArrayList<List<ChildCategory>>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.left_menu_fragment, null);
		findView();
		return rootView;
	}

	/**
	 * Resets the selection to group 0 with all children shown and requests page 1 of 10 products,
	 * with parameters chosen by MyApplicatiion.isRetail. Mode 3 reads the store id from
	 * getLoginInfo(), so a login must have been stored first or this throws. Modes 4 and 5 send
	 * the activity's keyword, and mode 4 also sends MyApplicatiion.ShopId; any other value takes
	 * the last branch.
	 */
	private void httpChildCategory() {

		MyApplicatiion.page = 1;
		MyApplicatiion.getInstance().setGroupId(0);
		MyApplicatiion.getInstance().setChildId(0);
		MyApplicatiion.isCheckAll = true;
		// 获取商品档案档案
		if (MyApplicatiion.isRetail == 3) {
			HttpRequestService.getProductList(
					ProductActivity.getMainActivity().mHandler, "",
					MyApplicatiion.page, 10, null, mContext, "", MyApplicatiion.getInstance().getLoginInfo().getStoreId(), "1");
		} else if (MyApplicatiion.isRetail == 4) {
			HttpRequestService.getProductList(
					ProductActivity.getMainActivity().mHandler, "",
					MyApplicatiion.page, 10,
					ProductActivity.getMainActivity().keyword, mContext,
					"非库存页面", MyApplicatiion.ShopId, null);

		} else if (MyApplicatiion.isRetail == 5) {
			HttpRequestService.getProductList(
					ProductActivity.getMainActivity().mHandler, "",
					MyApplicatiion.page, 10,
					ProductActivity.getMainActivity().keyword, mContext, "", "", null);
		} else {
			HttpRequestService.getProductList(
					ProductActivity.getMainActivity().mHandler, "",
					MyApplicatiion.page, 10,
					ProductActivity.getMainActivity().keyword, mContext,
					"非库存页面", "", null);

		}
	}

	private void findView() {

		// 获取大类上赋值
		// 大类 名称；id
		categoryList = MyApplicatiion.getInstance().getCategoryList();
		// An empty cache builds nothing. Case FLAG_SUCCESS in mHandler fills the cache and calls
		// findView again.
		if (categoryList.size() > 0) {

			httpChildCategory();

			final CategoryMenuAdapter categoryMenuAdapter = new CategoryMenuAdapter(
					group, child, mContext);
			listView = (ExpandableListView) rootView
					.findViewById(R.id.listMenu);

			listView.setAdapter(categoryMenuAdapter);
			listView.setCacheColorHint(0);
			listView.setGroupIndicator(null);

			listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView parent,
						View view, int groupPosition, long id) {
					// Clears every child mark and checks only the tapped group. childId 0 with
					// isCheckAll true means the whole group, which tells it apart from picking the
					// group's first child.
					for (int i = 0; i < group.size(); i++) {
						for (int j = 0; j < group.get(i).getChildCategoryList().size(); j++) {
							child.get(i).get(j).setCheck(false);
						}
						if (groupPosition == i) {
							group.get(i).setCheck(true);
						} else {
							group.get(i).setCheck(false);
						}

					}
					ProgressDialogUtil.showProgressDialog(mContext);
					// 获取商品档案档案
					MyApplicatiion.page = 1;
					MyApplicatiion.getInstance().setGroupId(groupPosition);
					MyApplicatiion.getInstance().setChildId(0);
					MyApplicatiion.isCheckAll = true;

					ProductActivity.getMainActivity().searchContent();

					// Returning false lets ExpandableListView still expand or collapse the group.
					return false;
				}
			});
			listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent,
						View view, int groupPosition, int childPosition,
						long id) {
					for (int i = 0; i < group.size(); i++) {
						group.get(i).setCheck(false);
						for (int j = 0; j < group.get(i).getChildCategoryList()
								.size(); j++) {
							// Example: tapping group 1, child 2 leaves only group 1 and
							// child(1)(2) checked. It then stores groupId 1 and childId 2 with
							// isCheckAll false, so the search is narrowed to that child.
							if (groupPosition == i && childPosition == j) {
								group.get(i).setCheck(true);
								child.get(i).get(j).setCheck(true);
							} else {
								child.get(i).get(j).setCheck(false);
							}
						}

					}
					ProgressDialogUtil.showProgressDialog(mContext);
					// 获取商品档案档案
					MyApplicatiion.page = 1;
					MyApplicatiion.getInstance().setGroupId(groupPosition);
					MyApplicatiion.getInstance().setChildId(childPosition);
					categoryMenuAdapter.setChildItem(groupPosition,
							childPosition);
					MyApplicatiion.isCheckAll = false;

					ProductActivity.getMainActivity().searchContent();

					categoryMenuAdapter.notifyDataSetChanged();

					// Returning true marks the tap as handled by this listener.
					return true;
				}
			});

		}
	}

	public Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// 返回数据
			case ConstantFlag.FLAG_SUCCESS:
				// msg.obj must be a List<Category> for case FLAG_SUCCESS. An empty list leaves the
				// cache unchanged and only shows a toast.
				List<Category> categoryList = (List<Category>) msg.obj;

				if (categoryList.size() > 0) {
					MyApplicatiion.getInstance().getCategoryList().clear();
					MyApplicatiion.getInstance().setCategoryList(categoryList);
					// getMenuType appends to group and child without clearing them. findView then
					// builds a new adapter over those lists and requests products again.
					getMenuType();
					findView();
				} else {
					Toast.makeText(mContext, getString(R.string.no_data),
							Toast.LENGTH_LONG).show();
				}
				break;
			// 请求异常
			case ConstantFlag.FLAG_FAILURE:
				ProgressDialogUtil.closeProgressDialog();
				Toast.makeText(mContext,
						getString(R.string.network_abnormal), Toast.LENGTH_LONG)
						.show();
				break;
			case ConstantFlag.FLAG_ANALYZE_ERROR:
				ProgressDialogUtil.closeProgressDialog();
				Toast.makeText(mContext, getString(R.string.data_err),
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	/**
	 * Copies each cached category into group, and its children into a new list added to child at
	 * the same index. A category whose getChildCategoryList() is empty gets an empty child list,
	 * and a null one would throw on size().
	 */
	private void getMenuType() {
		categoryList = MyApplicatiion.getInstance().getCategoryList();
		int size = categoryList.size();
		for (int i = 0; i < size; i++) {
			Category category = categoryList.get(i);
			// 一级菜单
			group.add(category);
			List<ChildCategory> childitem = new ArrayList<ChildCategory>();
			// 二级菜单
			List<ChildCategory> childCategorys = category
					.getChildCategoryList();
			int childSize = childCategorys.size();
			for (int j = 0; j < childSize; j++) {
				childitem.add(childCategorys.get(j));

			}
			this.child.add(childitem);
		}
	}
}
