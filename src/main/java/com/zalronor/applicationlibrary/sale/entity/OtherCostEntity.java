/*
 * Describes one extra charge item as a serializable bean. It holds an id, a name, a table-charge
 * marker, an amount and a selection flag. The amount is a double and has a setter, so it can be
 * changed after loading.
 */
package com.zalronor.applicationlibrary.sale.entity;

import java.io.Serializable;

/**
 * 其他费用项
 */
public class OtherCostEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String otherId;
	private String costName;
	/**
	 * The marker is a string, and only "0" has a stated meaning.
	 */
	private String isRoomCost;	// 0：台位费
	private double otherPice;	// 金额
	private boolean check;	// 是否选中

	public String getOtherId() {
		return otherId;
	}

	public String getCostName() {
		return costName;
	}

	public String getIsRoomCost() {
		return isRoomCost;
	}

	public double getOtherPice() {
		return otherPice;
	}

	public void setOtherPice(double otherPice) {
		this.otherPice = otherPice;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
