/*
 * Describes one product unit as a serializable bean, read-only, by id and name.
 */
package com.zalronor.applicationlibrary.entity;

import java.io.Serializable;

/**
 * 商品单位
 */
public class UnitInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String unitId;
	private String unitName;

	public String getUnitId() {
		return unitId;
	}

	public String getUnitName() {
		return unitName;
	}
}
