/*
 * Holds a customer record as a serializable bean: number, name, phone, discount and credit limit.
 * All of these are kept as strings, so callers convert discount and credit before doing any
 * arithmetic.
 */
package com.zalronor.applicationlibrary.entity;

import java.io.Serializable;

/**
 * 会员（客户）
 */
public class Customer implements Serializable {
	private static final long serialVersionUID = 1L;
	private String customerNo;	// 客户编号
	private String customerName;
	private String customerTel;	// 电话
	private String discount;	// 折扣，85即8.5折
	/**
	 * The credit limit is text, not a number; a blank or non-numeric value has to be handled
	 * wherever it is parsed.
	 */
	private String credit;	// 可欠款金额

	public String getCustomerNo() {
		return customerNo;
	}

	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerTel() {
		return customerTel;
	}

	public void setCustomerTel(String customerTel) {
		this.customerTel = customerTel;
	}

	public String getDiscount() {
		return discount;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}
}
