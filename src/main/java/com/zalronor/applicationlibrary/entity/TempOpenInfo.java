/*
 * Groups a minimum spend, people count and desk number, all Strings, with a Customer reference;
 * every field stays null until set, and unlike Table and TableMsg the class is not Serializable.
 */
package com.zalronor.applicationlibrary.entity;

public class TempOpenInfo {
	private String smallMoney;
	private String peopleNum;
	private String deskNo;
	private Customer customer;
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
	public Customer getCustomer() {
		return customer;
	}
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
	public String getDeskNo() {
		return deskNo;
	}
	public void setDeskNo(String deskNo) {
		this.deskNo = deskNo;
	}
	
}
