/*
 * Describes one payment method as a serializable bean. The number and name are read-only, and a
 * check flag marks the chosen method.
 */
package com.zalronor.applicationlibrary.sale.entity;

import java.io.Serializable;

/**
 * 收款方式
 */
public class PaymentTypeResultBO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String paymentTypeNo;
	private String paymentTypeName;
	private boolean check;	// 是否选中

	public String getPaymentTypeNo() {
		return paymentTypeNo;
	}

	public String getPaymentTypeName() {
		return paymentTypeName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
