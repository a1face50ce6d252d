/*
 * Carries one payment line, a method and an amount, as a serializable bean. It has setters only,
 * so it is built on the device for sending.
 */
package com.zalronor.applicationlibrary.sale.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 收款明细
 */
public class RepaymentDetailListBO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String receiptType;	// 收款方式
	private BigDecimal repayAmount;	// 金额

	public void setReceiptType(String receiptType) {
		this.receiptType = receiptType;
	}

	public void setRepayAmount(BigDecimal repayAmount) {
		this.repayAmount = repayAmount;
	}
}
