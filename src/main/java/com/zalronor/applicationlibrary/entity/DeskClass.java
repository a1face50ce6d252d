/*
 * Names one table area as a serializable bean, by area id and area name.
 */
package com.zalronor.applicationlibrary.entity;

import java.io.Serializable;

/**
 * 台位区域
 */
public class DeskClass implements Serializable {
	private static final long serialVersionUID = 1L;
	private String areaId;
	private String areaName;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
