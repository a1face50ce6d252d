/*
 * Serializable store record whose id and name are read-only from outside, plus a settable checked
 * flag that holds selection state.
 */
package com.zalronor.productmarketingapp.entity;

import java.io.Serializable;

/**
 * 门店
 */
public class MarketingShopInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String storeId;
	private String storeName;
	private boolean checked;	// 是否选中

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
