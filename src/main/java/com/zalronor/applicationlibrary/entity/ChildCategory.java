/*
 * Represents the middle level of the category tree. It sits inside a Category and holds the
 * third-level MchildCategory entries, with its own id, name, code and selection flag.
 */
package com.zalronor.applicationlibrary.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 二级商品类别
 */
public class ChildCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	private String childId;
	private String childName;
	private String childTypeCode;	// 类别编码
	private boolean check;	// 是否选中
	/**
	 * This field starts as null, not as an empty list, so callers must check it before iterating.
	 */
	private List<MchildCategory> mChildCategory;	// 三级类别

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	public String getChildTypeCode() {
		return childTypeCode;
	}

	public void setChildTypeCode(String childTypeCode) {
		this.childTypeCode = childTypeCode;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public List<MchildCategory> getmChildCategory() {
		return mChildCategory;
	}

	public void setmChildCategory(List<MchildCategory> mChildCategory) {
		this.mChildCategory = mChildCategory;
	}
}
