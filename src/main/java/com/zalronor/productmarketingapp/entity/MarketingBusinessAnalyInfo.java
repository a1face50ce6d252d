/*
 * Serializable data holder for the head-office business-analysis figures on the marketing main
 * page. It keeps nine BigDecimal amounts and one String total. Each field has a plain getter and
 * setter pair with no checks, rounding or defaults, so any field that is never set stays null.
 */
package com.zalronor.productmarketingapp.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 营销系统主页面:总部业务分析数据实体类
 */
public class MarketingBusinessAnalyInfo implements Serializable {
	/**
	 * Fixed at 1; changing it makes previously serialized instances fail with
	 * InvalidClassException when they are read back.
	 */
	private static final long serialVersionUID = 1L;
	/** 公可统计出总额 */
	private String gktjczje;
	/** 当前库存成本 */
	private BigDecimal dqkccb;
	/** 总部部昨日业务销售额 */
	private BigDecimal bzxsje;
	/** 商品拣货汇总金额 */
	private BigDecimal spjhhjje;
	/** 今天损益 */
	private BigDecimal jtzsy;
	/** 财务调价金额 */
	private BigDecimal cwtjje;
	/** 商品销售汇总金额 */
	private BigDecimal spxshjje;
	/** 百用昨日销售 */
	private BigDecimal byxsje;
	/** 家庭昨日销售 */
	private BigDecimal jtxsje;
	/** 商品出货汇总金额 */
	private BigDecimal spchhjje;

	public String getGktjczje() {
		return gktjczje;
	}

	/**
	 * Unlike the other figures, this total is a String, so it is stored exactly as given, with no
	 * numeric parsing.
	 */
	public void setGktjczje(String gktjczje) {
		this.gktjczje = gktjczje;
	}

	public BigDecimal getDqkccb() {
		return dqkccb;
	}

	public void setDqkccb(BigDecimal dqkccb) {
		this.dqkccb = dqkccb;
	}

	public BigDecimal getBzxsje() {
		return bzxsje;
	}

	public void setBzxsje(BigDecimal bzxsje) {
		this.bzxsje = bzxsje;
	}

	public BigDecimal getSpjhhjje() {
		return spjhhjje;
	}

	public void setSpjhhjje(BigDecimal spjhhjje) {
		this.spjhhjje = spjhhjje;
	}

	public BigDecimal getJtzsy() {
		return jtzsy;
	}

	public void setJtzsy(BigDecimal jtzsy) {
		this.jtzsy = jtzsy;
	}

	public BigDecimal getCwtjje() {
		return cwtjje;
	}

	public void setCwtjje(BigDecimal cwtjje) {
		this.cwtjje = cwtjje;
	}

	public BigDecimal getSpxshjje() {
		return spxshjje;
	}

	public void setSpxshjje(BigDecimal spxshjje) {
		this.spxshjje = spxshjje;
	}

	public BigDecimal getByxsje() {
		return byxsje;
	}

	public void setByxsje(BigDecimal byxsje) {
		this.byxsje = byxsje;
	}

	public BigDecimal getJtxsje() {
		return jtxsje;
	}

	public void setJtxsje(BigDecimal jtxsje) {
		this.jtxsje = jtxsje;
	}

	public BigDecimal getSpchhjje() {
		return spchhjje;
	}

	public void setSpchhjje(BigDecimal spchhjje) {
		this.spchhjje = spchhjje;
	}
	

}
