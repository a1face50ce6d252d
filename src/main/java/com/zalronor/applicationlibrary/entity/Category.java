/*
 * Represents the top level of a three-level product category tree as a serializable bean. Each
 * Category holds its ChildCategory list, and each of those holds its own MchildCategory list. The
 * check flag marks the selected entry in a category picker.
 */
package com.zalronor.applicationlibrary.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一级商品类别
 */
public class Category implements Serializable {
	private static final long serialVersionUID = 1L;
	private String categoryId;
	private String categoryName;
	private String typeCode;	// 类别编码
	private boolean check;	// 是否选中
	/**
	 * This field has no initial value, so it is null until setChildCategoryList runs, and code
	 * that walks the tree must allow for that.
	 */
	private List<ChildCategory> childCategoryList;	// 二级类别

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public List<ChildCategory> getChildCategoryList() {
		return childCategoryList;
	}

	public void setChildCategoryList(List<ChildCategory> childCategoryList) {
		this.childCategoryList = childCategoryList;
	}
}
