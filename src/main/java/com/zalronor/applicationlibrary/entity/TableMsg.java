/*
 * Serializable bean with the same fields as Table plus deskNo, copied rather than inherited, so
 * the two classes match only while both are edited together. All values except the int tableId are
 * Strings, left null until set.
 */
package com.zalronor.applicationlibrary.entity;

import java.io.Serializable;

public class TableMsg implements Serializable{
	/**
	 * Fixed at 1L; changing it makes instances serialized with the old value fail to read back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0 when never set, since it is a primitive int.
	 */
	private int tableId;
	private String tableName;
	private String tableStatus;
	private String recordIds;
	private String streamTotalMoney;
	private String streamUsingTime;
	private String smallMoney;
	private String peopleNum;
	/**
	 * The one field not found in Table; TempOpenInfo also carries a deskNo String.
	 */
	private String deskNo;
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
	public String getPeopleNum() {
		return peopleNum;
	}
	public void setPeopleNum(String peopleNum) {
		this.peopleNum = peopleNum;
	}
	public String getDeskNo() {
		return deskNo;
	}
	public void setDeskNo(String deskNo) {
		this.deskNo = deskNo;
	}
	
}
