/*
 * Carries a table charge as a serializable bean: the amount and the order it belongs to. It
 * exposes getters only.
 */
package com.zalronor.applicationlibrary.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 台位费
 */
public class DeskCostEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private BigDecimal deskAmount;	// 台位费金额
	private String orderId;	// 开台单号

	public BigDecimal getDeskAmount() {
		return deskAmount;
	}

	public String getOrderId() {
		return orderId;
	}
}
