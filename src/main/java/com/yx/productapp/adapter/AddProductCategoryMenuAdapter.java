package com.yx.productapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronor.applicationlibrary.entity.Category;
import com.zalronor.applicationlibrary.entity.ChildCategory;
import com.yx.productapp.R;

import java.util.List;

/**
 * 添加商品时选择分类的两级菜单，child 的第 i 项是 group 第 i 项的子分类
 */
public class AddProductCategoryMenuAdapter extends BaseExpandableListAdapter {

	private List<Category> group;
	private List<List<ChildCategory>> child;
	private Context context;

	public AddProductCategoryMenuAdapter(List<Category> group,
			List<List<ChildCategory>> child, Context context) {
		this.group = group;
		this.child = child;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildCategory childCategory = child.get(groupPosition).get(childPosition);
		View view = LayoutInflater.from(context).inflate(R.layout.add_menu_child, null);
		TextView tvChild = (TextView) view.findViewById(R.id.tv_child);
		tvChild.setText(childCategory.getChildName());
		// 选中的子分类红字
		if (childCategory.isCheck()) {
			tvChild.setTextColor(context.getResources().getColor(R.color.red));
			tvChild.setBackgroundResource(R.color.listBg);
		} else {
			tvChild.setTextColor(context.getResources().getColor(R.color.menu_child));
			tvChild.setBackgroundResource(R.color.white);
		}
		return view;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Category category = group.get(groupPosition);
		View view = LayoutInflater.from(context).inflate(R.layout.add_menu_group, null);
		TextView tvGroup = (TextView) view.findViewById(R.id.tv_group);
		ImageView imgIcon = (ImageView) view.findViewById(R.id.img_icon);
		tvGroup.setText(category.getCategoryName());
		// 有子分类才显示箭头
		imgIcon.setVisibility(category.getChildCategoryList().size() > 0 ? View.VISIBLE : View.GONE);
		if (category.isCheck()) {
			tvGroup.setTextColor(context.getResources().getColor(R.color.red));
			imgIcon.setImageResource(R.drawable.list_icon_up3);
		} else {
			tvGroup.setTextColor(context.getResources().getColor(R.color.black));
			imgIcon.setImageResource(R.drawable.list_icon_down3);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
