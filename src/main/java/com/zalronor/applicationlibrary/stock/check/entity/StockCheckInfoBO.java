/*
 * Holds one product row on the stock-count screen. It keeps three quantities: the current stock,
 * the counted amount the user enters and the book quantity at count time. It also holds product,
 * spec, unit and storehouse details and an editing flag. Most fields can be set, but book
 * quantity, storehouse and count id are read-only here.
 */
package com.zalronor.applicationlibrary.stock.check.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 盘点商品行
 */
public class StockCheckInfoBO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productId;
	private String productInfoId;
	private String productName;
	/**
	 * Current stock and book quantity are separate fields, so they can differ if stock changed
	 * after the count began.
	 */
	private BigDecimal quantity;	// 当前库存
	/**
	 * The counted amount is null until it is set, so code that does arithmetic on it must allow
	 * for that.
	 */
	private BigDecimal checkQuantity;	// 盘点数量
	private BigDecimal stockQuantity;	// 盘点时的帐面数量
	private String specName;
	private String unitName;
	private Integer storehouseId;
	private String storehouseName;
	private String stockCheckId;
	/**
	 * An int field defaults to 0, so a row counts as not being edited until setClickFlag(1) is
	 * called.
	 */
	private int clickFlag;	// 1：编辑中

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductInfoId() {
		return productInfoId;
	}

	public void setProductInfoId(String productInfoId) {
		this.productInfoId = productInfoId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getCheckQuantity() {
		return checkQuantity;
	}

	public void setCheckQuantity(BigDecimal checkQuantity) {
		this.checkQuantity = checkQuantity;
	}

	public BigDecimal getStockQuantity() {
		return stockQuantity;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public Integer getStorehouseId() {
		return storehouseId;
	}

	public String getStorehouseName() {
		return storehouseName;
	}

	public String getStockCheckId() {
		return stockCheckId;
	}

	public int getClickFlag() {
		return clickFlag;
	}

	public void setClickFlag(int clickFlag) {
		this.clickFlag = clickFlag;
	}
}
