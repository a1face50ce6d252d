/*
 * Represents the third and lowest level of the category tree. Unlike the levels above it, it holds
 * no child list, only its id, name, code and selection flag.
 */
package com.zalronor.applicationlibrary.entity;

import java.io.Serializable;

/**
 * 三级商品类别
 */
public class MchildCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	private String childId;
	private String childName;
	private String typeCode;	// 类别编码
	private boolean check;	// 是否选中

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
}
