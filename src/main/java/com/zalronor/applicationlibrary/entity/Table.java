/*
 * Serializable bean for one table's listing data: an int id plus name, status, record ids, running
 * total, time used, minimum spend and people count. All fields except the id are Strings, so
 * callers parse them before any arithmetic.
 */
package com.zalronor.applicationlibrary.entity;

import java.io.Serializable;

/**
 * 台位类
 *
 */
public class Table implements Serializable {
	/**
	 * Kept at 1L so serialized tables stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/** 台位id */
	private int tableId;
	/** 台位名称 */
	private String tableName;
	/** 台位状态 */
	private String tableStatus;
	/** 台位记录流水号 */
	private String recordIds;
	/** 台位累计金额 */
	private String streamTotalMoney;
	/** 台位累计时间 */
	private String streamUsingTime;
	/** 最低消费 */
	private String smallMoney;
	/** 人数 */
	private String peopleNum;

	public int getTableId() {
		return tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableStatus() {
		return tableStatus;
	}

	public void setTableStatus(String tableStatus) {
		this.tableStatus = tableStatus;
	}

	public String getRecordIds() {
		return recordIds;
	}

	public void setRecordIds(String recordIds) {
		this.recordIds = recordIds;
	}

	public String getStreamTotalMoney() {
		return streamTotalMoney;
	}

	public void setStreamTotalMoney(String streamTotalMoney) {
		this.streamTotalMoney = streamTotalMoney;
	}

	public String getStreamUsingTime() {
		return streamUsingTime;
	}

	public void setStreamUsingTime(String streamUsingTime) {
		this.streamUsingTime = streamUsingTime;
	}

	public String getSmallMoney() {
		return smallMoney;
	}

	public void setSmallMoney(String smallMoney) {
		this.smallMoney = smallMoney;
	}

	/**
	 * TableMsg repeats these same fields plus deskNo without extending this class, so a field
	 * added here is not carried over there.
	 */
	public String getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(String peopleNum) {
		this.peopleNum = peopleNum;
	}
}
