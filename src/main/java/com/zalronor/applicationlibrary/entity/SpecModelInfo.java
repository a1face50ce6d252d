/*
 * Describes one product specification as a serializable bean, read-only, with id, name and code.
 */
package com.zalronor.applicationlibrary.entity;

import java.io.Serializable;

/**
 * 商品规格
 */
public class SpecModelInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String specId;
	private String specName;
	private String specNumber;	// 规格编码

	public String getSpecId() {
		return specId;
	}

	public String getSpecName() {
		return specName;
	}

	public String getSpecNumber() {
		return specNumber;
	}
}
