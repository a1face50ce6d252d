/*
 * Carries one extra-charge line of a sale as a serializable bean: id, name and amount. It has
 * setters only, so it is filled in on the device before sending.
 */
package com.zalronor.applicationlibrary.sale.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 销售单其他费用
 */
public class SaleOtherCostEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String otherId;
	private String otherName;
	private BigDecimal amount;	// 金额

	public void setOtherId(String otherId) {
		this.otherId = otherId;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
}
