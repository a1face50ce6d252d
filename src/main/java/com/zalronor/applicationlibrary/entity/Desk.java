/*
 * Describes one table as a serializable bean with id, number, status code and seat count. Only the
 * check flag can be changed through this class.
 */
package com.zalronor.applicationlibrary.entity;

import java.io.Serializable;

/**
 * 台位
 */
public class Desk implements Serializable {
	private static final long serialVersionUID = 1L;
	private String deskId;
	private String deskNo;	// 台号
	/**
	 * The status is compared as a string code, not as an int.
	 */
	private String deskStatus;	// 0空闲 1已开台 3不可用 4结账中
	private String count;	// 座位数
	private boolean check;	// 是否选中

	public String getDeskId() {
		return deskId;
	}

	public String getDeskNo() {
		return deskNo;
	}

	public String getDeskStatus() {
		return deskStatus;
	}

	public String getCount() {
		return count;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
