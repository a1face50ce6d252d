/*
 * Adds a list of line entities to the fields inherited from CheckLossIncBO, so one object carries
 * a header and its rows.
 */
package com.zalronor.applicationlibrary.stock.check.entity;

import java.util.List;

/**
 * 增减盘点提交
 */
public class CheckLossIncListBO extends CheckLossIncBO {

	private static final long serialVersionUID = 9099576478759932178L;
	/**
	 * Null until set; the getter hands it back unchanged.
	 */
	private List<CheckLossIncListEntity> checkList;

	public List<CheckLossIncListEntity> getCheckList() {
		return checkList;
	}

	public void setCheckList(List<CheckLossIncListEntity> checkList) {
		this.checkList = checkList;
	}

}
