/*
 * Carries one product's data as a Serializable bean with paired getters and setters and no logic:
 * catalogue fields plus order state such as the ordered quantity, stock and selection flags.
 * Quantities and prices are doubles, so fractional amounts pass through unchanged. goodsType
 * starts as "0" and costType as "1", and every other reference field starts null, so callers must
 * set them or check them for null.
 */
package com.zalronor.applicationlibrary.entity;

import java.io.Serializable;

public class Product implements Serializable {
	/**
	 * Fixed at 1L, so instances serialized before a compatible field change still read back;
	 * changing this value makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**商品id */
	private String productId;
	/** 商品流水号 */
	private String productDateilNumber;
	/**货号*/
	private String goodsId;
	/**商品规格id*/
	private String productInfoId;
	/** 商品名称 */
	private String productName;
	/** 商品图片 */
	private String productImg;

	/** 商品图片本地地址 */
	private String ImgLocalPath;
	/** 商品价格 */
	private double productPrice;
	/** 商品型号 */
	private String productModel;
	/** 商品单位 */
	private String productUnit;
	/** 商品已点数量 */
	private double productNumber;
	/** 商品库存 */
	private double jcNumber;
	/** 商品状况 -1:商品已锁 */
	private String porductStatus;
	/** 商品是否售罄（已锁正常） 0 估清 1正常 */
	private String isSoldOut;
	/**商品类型 订单  0 不允许赠菜 1允许赠菜*/
	private String goodsType="0";
	/**商品类型 订单  0 不特推 1特推*/
	private String costType="1";
	/**
	 * Independent of isSelect below; the accessors are named isCheck and setCheck, so tools that
	 * map by bean property see it as check.
	 */
	private boolean isCheck;
	
	private String customerNo;
	
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public String getCustomerNo() {
		return customerNo;
	}
	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}
	public double getJcNumber() {
		return jcNumber;
	}
	public void setJcNumber(double jcNumber) {
		this.jcNumber = jcNumber;
	}
	/**
	 * zpPrice is declared after these accessors, which Java allows, and like the other doubles it
	 * defaults to 0.0.
	 */
	public double getZpPrice() {
		return zpPrice;
	}
	public void setZpPrice(double zpPrice) {
		this.zpPrice = zpPrice;
	}
	/**商品赠品价格*/
	private double zpPrice;
	public String getProductDateilNumber() {
		return productDateilNumber;
	}
	public void setProductDateilNumber(String productDateilNumber) {
		this.productDateilNumber = productDateilNumber;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public String getCostType() {
		return costType;
	}
	public void setCostType(String costType) {
		this.costType = costType;
	}
	/** 单独点的的商品是否选中 */
	private boolean isSelect;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public double getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(double productNumber) {
		this.productNumber = productNumber;
	}

	public String getImgLocalPath() {
		return ImgLocalPath;
	}

	/**
	 * The field is named ImgLocalPath with a capital letter, so it differs from the parameter and
	 * needs no this qualifier.
	 */
	public void setImgLocalPath(String imgLocalPath) {
		ImgLocalPath = imgLocalPath;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductImg() {
		return productImg;
	}

	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductModel() {
		return productModel;
	}

	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}

	public String getProductUnit() {
		return productUnit;
	}

	public void setProductUnit(String productUnit) {
		this.productUnit = productUnit;
	}

	public String getIsSoldOut() {
		return isSoldOut;
	}

	public void setIsSoldOut(String isSoldOut) {
		this.isSoldOut = isSoldOut;
	}

	/**
	 * Property names follow the field spelling porductStatus, so any name-based mapping must use
	 * that spelling.
	 */
	public String getPorductStatus() {
		return porductStatus;
	}

	public void setPorductStatus(String porductStatus) {
		this.porductStatus = porductStatus;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getProductInfoId() {
		return productInfoId;
	}
	public void setProductInfoId(String productInfoId) {
		this.productInfoId = productInfoId;
	}
}
