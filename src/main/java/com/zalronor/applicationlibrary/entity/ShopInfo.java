/*
 * Describes one store offered at login as a serializable bean. The store id and name are
 * read-only, and the check flag is mutable for selection.
 */
package com.zalronor.applicationlibrary.entity;

import java.io.Serializable;

/**
 * 门店
 */
public class ShopInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String storeId;
	private String storeName;
	private boolean check;	// 是否选中

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
