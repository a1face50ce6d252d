/*
 * Builds one stock-count line for submission. All fields have setters only: product ids, count id,
 * book quantity, counted quantity, storehouse, and who updated the line and when. Code that reads
 * StockCheckInfoBO rows would copy their values into these setters.
 */
package com.zalronor.applicationlibrary.stock.check.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 盘点提交行
 */
public class StockCheckBO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productId;
	private String productInfoId;
	private String stockCheckId;
	/**
	 * The book quantity is kept as text here, while it is a BigDecimal in StockCheckInfoBO, so it
	 * has to be converted when copied.
	 */
	private String stockQuantity;	// 帐面数量
	private BigDecimal checkQuantity;	// 盘点数量
	/**
	 * The storehouse id is an Integer, so it may be null when no storehouse is set.
	 */
	private Integer storehouseId;	// 仓库
	private String updateUser;
	private Date updateDateTime;

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductInfoId(String productInfoId) {
		this.productInfoId = productInfoId;
	}

	public void setStockCheckId(String stockCheckId) {
		this.stockCheckId = stockCheckId;
	}

	public void setStockQuantity(String stockQuantity) {
		this.stockQuantity = stockQuantity;
	}

	public void setCheckQuantity(BigDecimal checkQuantity) {
		this.checkQuantity = checkQuantity;
	}

	public void setStorehouseId(Integer storehouseId) {
		this.storehouseId = storehouseId;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}

	public void setUpdateDateTime(Date updateDateTime) {
		this.updateDateTime = updateDateTime;
	}
}
