/*
 * Feeds an ExpandableListView a two-level menu: groups come from a list of Category, and children
 * come from a parallel list of ChildCategory lists indexed by group position. Each row view is
 * inflated fresh and coloured by the item's checked flag. A group's arrow icon appears only when
 * the Category holds child categories, and it points up when the group is checked. Positions
 * double as ids, and hasStableIds reports false.
 */
package com.zalronor.applicationlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.applicationlibrary.R;
import com.zalronor.applicationlibrary.entity.Category;
import com.zalronor.applicationlibrary.entity.ChildCategory;

import java.util.List;

public class CategoryMenuAdapter extends BaseExpandableListAdapter {

	private List<Category> group;
	/**
	 * Entry g must hold the children of group.get(g); getChildrenCount and getChildView index this
	 * list by group position, so both lists need the same length and order.
	 */
	private List<List<ChildCategory>> child;
	private Context context;
	/**
	 * These three fields hold only the views of the most recently built row, because every
	 * getGroupView or getChildView call overwrites them.
	 */
	private TextView tvGroup;
	private TextView tvChild;
	private ImageView imgIcon;
	private int groupItem;
	private int childItem;
	/**
	 * These are the default row layouts, which the protected constructor replaces; any replacement
	 * must contain tv_group and img_icon, or tv_child.
	 */
	private int groupLayout = R.layout.left_menu_group;
	private int childLayout = R.layout.left_menu_child;

	public CategoryMenuAdapter(List<Category> group,
			List<List<ChildCategory>> child, Context context) {
		super();
		this.group = group;
		this.child = child;
		this.context = context;
	}

	/** The same menu drawn with other row layouts, which hold the same view ids. */
	protected CategoryMenuAdapter(List<Category> group,
			List<List<ChildCategory>> child, Context context, int groupLayout, int childLayout) {
		// Chaining first sets the lists and context, and then the layout ids are overridden.
		this(group, child, context);
		this.groupLayout = groupLayout;
		this.childLayout = childLayout;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the position inside the group, so children in different groups can share an
		// id.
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

		// A null parent and an ignored convertView mean each call builds a new row view.
		View view = LayoutInflater.from(context).inflate(
				childLayout, null);
		tvChild = (TextView) view.findViewById(R.id.tv_child);

		tvChild.setText(childCategory.getChildName());

		// A checked child gets red text on the listBg colour, and any other child gets menu_child
		// text on white.
		if (childCategory.isCheck()) {
			tvChild.setTextColor(context.getResources().getColor(R.color.red));
			tvChild.setBackgroundResource(R.color.listBg);
		} else {
			tvChild.setTextColor(context.getResources().getColor(
					R.color.menu_child));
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

		View view = LayoutInflater.from(context).inflate(
				groupLayout, null);
		tvGroup = (TextView) view.findViewById(R.id.tv_group);
		imgIcon = (ImageView) view.findViewById(R.id.img_icon);

		tvGroup.setText(category.getCategoryName());

		// Visibility follows the Category's own child list, not the child list passed to the
		// constructor, and getChildCategoryList() must not return null here.
		if (category.getChildCategoryList().size() > 0) {
			imgIcon.setVisibility(View.VISIBLE);
		} else {
			imgIcon.setVisibility(View.GONE);
		}

		// A checked group gets red text and the up icon; any other group gets black text and the
		// down icon.
		if (category.isCheck()) {
			tvGroup.setTextColor(context.getResources().getColor(R.color.red));
			imgIcon.setImageResource(R.drawable.list_icon_up3);
		} else {
			tvGroup.setTextColor(context.getResources().getColor(
					R.color.black));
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
	
	public void setChildItem(int groupItem, int childItem){
		this.groupItem = groupItem;
		this.childItem = childItem;
	}

}
