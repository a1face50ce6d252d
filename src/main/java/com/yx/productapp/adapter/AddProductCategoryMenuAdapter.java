/*
 * Reuses CategoryMenuAdapter's two-level category menu, passing the add-product group and child
 * row layouts.
 */
package com.yx.productapp.adapter;

import android.content.Context;

import com.zalronor.applicationlibrary.adapter.CategoryMenuAdapter;
import com.zalronor.applicationlibrary.entity.Category;
import com.zalronor.applicationlibrary.entity.ChildCategory;
import com.yx.productapp.R;

import java.util.List;

/**
 * 添加商品时选择分类的两级菜单：与商品浏览的分类菜单相同，只换了行布局
 */
public class AddProductCategoryMenuAdapter extends CategoryMenuAdapter {

	public AddProductCategoryMenuAdapter(List<Category> group,
			List<List<ChildCategory>> child, Context context) {
		super(group, child, context, R.layout.add_menu_group, R.layout.add_menu_child);
	}
}
