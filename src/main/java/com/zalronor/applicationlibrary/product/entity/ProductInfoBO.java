/*
 * Holds a product record used for adding, viewing and editing a product. Class, spec and unit are
 * each kept as an id plus a display text. Each id has only a setter, while the text has a getter
 * and a setter, so the ids are written for sending and the texts are read back for display. Price,
 * year, barcode, active date and pictures complete the record, and other product codes are
 * write-only.
 */
package com.zalronor.applicationlibrary.product.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商品档案（新增、查看、编辑）
 */
public class ProductInfoBO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;	// 商品编号
	private String name;
	private String classId;	// 类别
	private String className;
	private String specId;	// 规格
	private String spec;
	private String unitId;	// 单位
	private String unit;
	/**
	 * The price is a BigDecimal, so it is kept exact for money.
	 */
	private BigDecimal unitPrice;	// 单价
	private String year;	// 年份
	private String barCode;	// 条码
	private String productEnCode;
	private String productSerialNum;
	/**
	 * The active date is a Date object; turning it into text is left to the caller, for example
	 * with DateUtil.dateToString.
	 */
	private Date activeDate;	// 生效日期
	/**
	 * The list starts out empty, not null, and has no setter, so pictures are added through the
	 * list returned by getProductPics.
	 */
	private List<ProductPicBO> productPics = new ArrayList<ProductPicBO>();	// 图片

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setSpecId(String specId) {
		this.specId = specId;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public void setProductEnCode(String productEnCode) {
		this.productEnCode = productEnCode;
	}

	public void setProductSerialNum(String productSerialNum) {
		this.productSerialNum = productSerialNum;
	}

	public Date getActiveDate() {
		return activeDate;
	}

	public void setActiveDate(Date activeDate) {
		this.activeDate = activeDate;
	}

	public List<ProductPicBO> getProductPics() {
		return productPics;
	}
}
