/*
 * Holds one enterprise's settings as plain mutable fields, most of them string flags that start as
 * "0" or "1" and numeric day or page counts that start at fixed defaults. Most getters and setters
 * copy values straight through with no checks. The exceptions are getReportList, which rebuilds
 * its list from reportSaleType; getDiscountRate, which stores 100 the first time it finds null;
 * and the wholesaleLevel pair, which turns null into 0. Extending the empty BrandBaseDataResult
 * makes the class Serializable.
 */
package com.zalronor.applicationlibrary.sale.entity;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 
 * 企业BO
 * 
 */
public class EnterpriseMasterBo extends BrandBaseDataResult {

	/**
	 * The id and the audit fields that follow have no initializer and stay null until a setter
	 * assigns them.
	 */
	private String enterpriseId;
	/**
	 * Flags in this class are text codes such as "0" and "1", not booleans, so they must be
	 * compared with String.equals. Those given an initializer start with that value, and the rest
	 * start null.
	 */
	private String amountEditType = "0";
	private String creater;
	private String delFlag;
	private Date createDatetime;
	private String modifyCostMeasureFlag = "0";
	private Date updateDatetime;
	private String updateUserId;
	private String roleId;// 默认角色
	private String roleName;// 默认角色名
	/**
	 * Starts null, but getDiscountRate never returns null, because its first read stores 100 here.
	 */
	private BigDecimal discountRate;
	private String discountLimit = "0";
	private String initRoleFlag = "0";// 是否初始化角色
	private String initSysAdminFlag = "0";// 是否初始化系统管理员
	private String initWorkflowFlag = "0";// 是否初始化工作流程
	private String initCrmFlag = "0";// 是否初始化客户CRM模块
	private String initScmFlag = "0";// 是否初始化进销存管理模块
	private String levelSetting = "0";// 经销商级别设置(有级别：0无级别设置：1)
	/**
	 * Has no default, unlike the reminder counts below, so it is null until set.
	 */
	private BigDecimal maxReturnableGoodsDay; // 退货最大允许天数
	private String logo;// 公司Logo
	private String webSite;// 公司官网
	private String qrCode;// 企业微信二维码
	private String saleFlag = "0";// 零售版使用：0，批发版使用：1
	private String receiptPrintFlag = "0";// 零售版使用：0，批发版使用：1
	private String priceFlag = "1";
	private String printPageSize = "1"; // 零售，打印尺寸，默认为小票：1，A4：2，A5：3
	private String saleDiscountFlag = "0";// 零售，扫码销售时自动享受优惠，允许：1，不允许：0，默认：0
	/**
	 * Has no initializer, so unlike the neighbouring print and sale flags it is null until set.
	 */
	private String settlementFlag;// 批零界面,手动选择客户：否：0，是：1
	/**
	 * BigDecimal.valueOf(5L) and new BigDecimal(15) both have scale 0. BigDecimal.equals also
	 * compares scale, so a default of 5 is not equal to a value of 5.0 set later, while compareTo
	 * treats them as equal.
	 */
	private BigDecimal birthdayRemind = BigDecimal.valueOf(5L);// 生日提醒天数，默认：5天前提醒
	private BigDecimal preDateOfdelivery = new BigDecimal(15);//预计交货日期
	private String chatFlag = "0";
	private BigDecimal otherVisitRemind = BigDecimal.valueOf(5L);
	private BigDecimal printPages = BigDecimal.valueOf(1L);
	private String autoPrint = "0";
	private String orderLevel = "0"; // 单据等级,是否启用，默认不启用
	private String alarmFlag = "0"; // 单据等级,警铃提醒，默认不启动
	private String stockAddFlag = "1";
	private String warehouseStoreFlag = "1"; // 门店,是否启用多仓库，默认启用
	private String autoSendMsg = "0"; // 自动短信，默认不启动
	/**
	 * Starts as an empty ArrayList, so getReportList has a non-null list to return while
	 * reportSaleType is null. Once reportSaleType is set, the getter overwrites this field on
	 * every read.
	 */
	private List<String> reportList = new ArrayList<String>();
	/**
	 * Comma-separated source text from which getReportList builds reportList.
	 */
	private String reportSaleType; // 代销需要报表的分类
	private String reportAreaFlag; // 按地域统计
	private BigDecimal reportRemind; // 预期提醒
	private BigDecimal advanceReportRemind; // 预期提醒
	private BigDecimal againPurchasePriceDays = BigDecimal.valueOf(30L); // 重新获取进价时间段
	private String enabledShelfAllocationFlag = "0";//货架分配

	/**
	 * Null until set, while the two skip flags below start at "1".
	 */
	private String stockMoveCloseFlag;// 调拨单有无单据自动关闭，有 ：1，无：0
	private String stockMoveSkipFi = "1"; // 门店调拨开启是否跳过对账，默认跳过对账是为1
	private String wholesaleSkipFi = "1"; // 批发单据是否跳过对账，默认跳过对账是为1
	private String cusIsPublic = "0"; // 是否启用客户默认开启掌柜和夥计
	private String weixinFlag="0";
	
	private String initSalePriceFlag;

	/**
	 * These Weixin flags and showReserveCount have no initializer and stay null until set, unlike
	 * weixinFlag above, which starts at "0".
	 */
	private String wxConsumeFlag;//微信消费
	private String wxDeliveryFlag;//微信提货
	private String wxCustomerConsignFlag;//微信客户寄销
	private String wxCustomerConsumeFlag;//微信客户消费
	private String wxCustomerCardFlag;//微信客户消费卡
	private String wxPayOnDeliveryFlag;//微信货到付款
	private String wxPayOnWeixinFlag;//微信微信支付
	private String wxPayOnInviteFlag;//微信邀请支付
	private Integer showReserveCount;//公告显示条数
	private String wxReserveFlag;//预约

	/**
	 * A plain Integer with no default and no null handling, unlike wholesaleLevel, whose accessors
	 * turn null into 0.
	 */
	private Integer orderOverdueDays;//订货单据审核通过后，逾期后多少天自动删除（天数）
	private String appFlag;//单据审核后零售登记二维码显示设置
	
	/**
	 * The logo is kept both as the logo String and as this File with its own name and content type
	 * in two more fields. No method here keeps the two forms in step.
	 */
	private File logoFile;
	private String logoFileFileName;
	private String logoFileContentType;

	public Integer getShowReserveCount() {
		return showReserveCount;
	}

	public void setShowReserveCount(Integer showReserveCount) {
		this.showReserveCount = showReserveCount;
	}

	public String getWxReserveFlag() {
		return wxReserveFlag;
	}

	public void setWxReserveFlag(String wxReserveFlag) {
		this.wxReserveFlag = wxReserveFlag;
	}

	public String getWxConsumeFlag() {
		return wxConsumeFlag;
	}

	public void setWxConsumeFlag(String wxConsumeFlag) {
		this.wxConsumeFlag = wxConsumeFlag;
	}

	public String getWxDeliveryFlag() {
		return wxDeliveryFlag;
	}

	public void setWxDeliveryFlag(String wxDeliveryFlag) {
		this.wxDeliveryFlag = wxDeliveryFlag;
	}

	public String getWxCustomerConsignFlag() {
		return wxCustomerConsignFlag;
	}

	public void setWxCustomerConsignFlag(String wxCustomerConsignFlag) {
		this.wxCustomerConsignFlag = wxCustomerConsignFlag;
	}

	public String getWxCustomerConsumeFlag() {
		return wxCustomerConsumeFlag;
	}

	public void setWxCustomerConsumeFlag(String wxCustomerConsumeFlag) {
		this.wxCustomerConsumeFlag = wxCustomerConsumeFlag;
	}

	public String getWxCustomerCardFlag() {
		return wxCustomerCardFlag;
	}

	public void setWxCustomerCardFlag(String wxCustomerCardFlag) {
		this.wxCustomerCardFlag = wxCustomerCardFlag;
	}

	public String getWxPayOnDeliveryFlag() {
		return wxPayOnDeliveryFlag;
	}

	public void setWxPayOnDeliveryFlag(String wxPayOnDeliveryFlag) {
		this.wxPayOnDeliveryFlag = wxPayOnDeliveryFlag;
	}

	public String getWxPayOnWeixinFlag() {
		return wxPayOnWeixinFlag;
	}

	public void setWxPayOnWeixinFlag(String wxPayOnWeixinFlag) {
		this.wxPayOnWeixinFlag = wxPayOnWeixinFlag;
	}

	public String getWxPayOnInviteFlag() {
		return wxPayOnInviteFlag;
	}

	public void setWxPayOnInviteFlag(String wxPayOnInviteFlag) {
		this.wxPayOnInviteFlag = wxPayOnInviteFlag;
	}

	public String getInitSalePriceFlag() {
		return initSalePriceFlag;
	}

	public void setInitSalePriceFlag(String initSalePriceFlag) {
		this.initSalePriceFlag = initSalePriceFlag;
	}

	public String getWeixinFlag() {
		return weixinFlag;
	}

	public void setWeixinFlag(String weixinFlag) {
		this.weixinFlag = weixinFlag;
	}

	public String getEnabledShelfAllocationFlag() {
		return enabledShelfAllocationFlag;
	}

	public void setEnabledShelfAllocationFlag(String enabledShelfAllocationFlag) {
		this.enabledShelfAllocationFlag = enabledShelfAllocationFlag;
	}

	/**
	 * Whenever reportSaleType is non-null, each call splits it on commas and replaces whatever
	 * setReportList stored. For example, "A,B" gives ["A","B"]. String.split drops trailing empty
	 * pieces, so "A,B," gives the same two items, while "" gives a list holding one empty string.
	 * The list from Arrays.asList is fixed-size, so add or remove on it throws
	 * UnsupportedOperationException. The stored list comes back unchanged only while
	 * reportSaleType is null.
	 */
	public List<String> getReportList() {
		if (this.reportSaleType != null) {
			String[] reportRoleSize = this.reportSaleType.split(",");
			this.reportList = Arrays.asList(reportRoleSize);
		}
		return reportList;
	}

	/**
	 * A value set here lasts only while reportSaleType is null, because getReportList otherwise
	 * rebuilds the field on the next read.
	 */
	public void setReportList(List<String> reportList) {
		this.reportList = reportList;
	}

	public String getReportSaleType() {
		return reportSaleType;
	}

	public void setReportSaleType(String reportSaleType) {
		this.reportSaleType = reportSaleType;
	}

	public String getReportAreaFlag() {
		return reportAreaFlag;
	}

	public void setReportAreaFlag(String reportAreaFlag) {
		this.reportAreaFlag = reportAreaFlag;
	}

	public String getAutoSendMsg() {
		return autoSendMsg;
	}

	public void setAutoSendMsg(String autoSendMsg) {
		this.autoSendMsg = autoSendMsg;
	}

	public String getStockAddFlag() {
		return stockAddFlag;
	}

	public void setStockAddFlag(String stockAddFlag) {
		this.stockAddFlag = stockAddFlag;
	}

	public String getAutoPrint() {
		return autoPrint;
	}

	public void setAutoPrint(String autoPrint) {
		this.autoPrint = autoPrint;
	}

	/**
	 * Declared here with no initializer, so a new object holds null here; both accessors below map
	 * null to 0.
	 */
	private Integer wholesaleLevel;

	/**
	 * Returns 0 for null, so the result can be unboxed to int without a check; a freshly built
	 * object yields 0.
	 */
	public Integer getWholesaleLevel() {
		if (null == wholesaleLevel) {
			return 0;
		}
		return wholesaleLevel;
	}

	/**
	 * Stores 0 instead of null, so once this setter has run the field is never null.
	 */
	public void setWholesaleLevel(Integer wholesaleLevel) {
		if (null == wholesaleLevel) {
			this.wholesaleLevel = 0;
		} else {
			this.wholesaleLevel = wholesaleLevel;
		}

	}

	public String getSettlementFlag() {
		return settlementFlag;
	}

	public void setSettlementFlag(String settlementFlag) {
		this.settlementFlag = settlementFlag;
	}

	public String getChatFlag() {
		return chatFlag;
	}

	public void setChatFlag(String chatFlag) {
		this.chatFlag = chatFlag;
	}

	public String getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(String enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

	public String getAmountEditType() {
		return amountEditType;
	}

	public void setAmountEditType(String amountEditType) {
		this.amountEditType = amountEditType;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

	public Date getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(Date createDatetime) {
		this.createDatetime = createDatetime;
	}

	public Date getUpdateDatetime() {
		return updateDatetime;
	}

	public void setUpdateDatetime(Date updateDatetime) {
		this.updateDatetime = updateDatetime;
	}

	public String getUpdateUserId() {
		return updateUserId;
	}

	public void setUpdateUserId(String updateUserId) {
		this.updateUserId = updateUserId;
	}

	public String getDiscountLimit() {
		return discountLimit;
	}

	public void setDiscountLimit(String discountLimit) {
		this.discountLimit = discountLimit;
	}

	/**
	 * Reading changes state: when the field is null, it is first set to new BigDecimal(100) with
	 * scale 0 and then returned. A later setDiscountRate(null) is again replaced by 100 on the
	 * next read.
	 */
	public BigDecimal getDiscountRate() {
		if (discountRate == null) {
			discountRate = new BigDecimal(100);
		}
		return discountRate;
	}

	public void setDiscountRate(BigDecimal discountRate) {
		this.discountRate = discountRate;
	}

	/**
	 * The init flags and levelSetting setters assign directly, so passing null replaces the "0"
	 * default with null.
	 */
	public void setInitRoleFlag(String initRoleFlag) {
		this.initRoleFlag = initRoleFlag;
	}

	public void setInitSysAdminFlag(String initSysAdminFlag) {
		this.initSysAdminFlag = initSysAdminFlag;
	}

	public void setInitWorkflowFlag(String initWorkflowFlag) {
		this.initWorkflowFlag = initWorkflowFlag;
	}

	public void setInitCrmFlag(String initCrmFlag) {
		this.initCrmFlag = initCrmFlag;
	}

	public void setInitScmFlag(String initScmFlag) {
		this.initScmFlag = initScmFlag;
	}

	public void setLevelSetting(String levelSetting) {
		this.levelSetting = levelSetting;
	}

	public String getInitRoleFlag() {
		return initRoleFlag;
	}

	public String getInitSysAdminFlag() {
		return initSysAdminFlag;
	}

	public String getInitWorkflowFlag() {
		return initWorkflowFlag;
	}

	public String getInitCrmFlag() {
		return initCrmFlag;
	}

	public String getInitScmFlag() {
		return initScmFlag;
	}

	public String getLevelSetting() {
		return levelSetting;
	}

	public BigDecimal getMaxReturnableGoodsDay() {
		return maxReturnableGoodsDay;
	}

	public void setMaxReturnableGoodsDay(BigDecimal maxReturnableGoodsDay) {
		this.maxReturnableGoodsDay = maxReturnableGoodsDay;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getWebSite() {
		return webSite;
	}

	/**
	 * Returns the stored object, 15 unless changed. A null passed to the setter comes back as
	 * null.
	 */
	public BigDecimal getPreDateOfdelivery() {
		return preDateOfdelivery;
	}

	public void setPreDateOfdelivery(BigDecimal preDateOfdelivery) {
		this.preDateOfdelivery = preDateOfdelivery;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public File getLogoFile() {
		return logoFile;
	}

	public void setLogoFile(File logoFile) {
		this.logoFile = logoFile;
	}

	public String getLogoFileFileName() {
		return logoFileFileName;
	}

	public void setLogoFileFileName(String logoFileFileName) {
		this.logoFileFileName = logoFileFileName;
	}

	public String getLogoFileContentType() {
		return logoFileContentType;
	}

	public void setLogoFileContentType(String logoFileContentType) {
		this.logoFileContentType = logoFileContentType;
	}

	public String getSaleFlag() {
		return saleFlag;
	}

	public void setSaleFlag(String saleFlag) {
		this.saleFlag = saleFlag;
	}

	public String getReceiptPrintFlag() {
		return receiptPrintFlag;
	}

	public void setReceiptPrintFlag(String receiptPrintFlag) {
		this.receiptPrintFlag = receiptPrintFlag;
	}

	public String getPriceFlag() {
		return priceFlag;
	}

	public void setPriceFlag(String priceFlag) {
		this.priceFlag = priceFlag;
	}

	public String getPrintPageSize() {
		return printPageSize;
	}

	public void setPrintPageSize(String printPageSize) {
		this.printPageSize = printPageSize;
	}

	public String getSaleDiscountFlag() {
		return saleDiscountFlag;
	}

	public void setSaleDiscountFlag(String saleDiscountFlag) {
		this.saleDiscountFlag = saleDiscountFlag;
	}

	public BigDecimal getBirthdayRemind() {
		return birthdayRemind;
	}

	public void setBirthdayRemind(BigDecimal birthdayRemind) {
		this.birthdayRemind = birthdayRemind;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public BigDecimal getOtherVisitRemind() {
		return otherVisitRemind;
	}

	public void setOtherVisitRemind(BigDecimal otherVisitRemind) {
		this.otherVisitRemind = otherVisitRemind;
	}

	public BigDecimal getPrintPages() {
		return printPages;
	}

	public void setPrintPages(BigDecimal printPages) {
		this.printPages = printPages;
	}

	public String getStockMoveCloseFlag() {
		return stockMoveCloseFlag;
	}

	public void setStockMoveCloseFlag(String stockMoveCloseFlag) {
		this.stockMoveCloseFlag = stockMoveCloseFlag;
	}

	public String getOrderLevel() {
		return orderLevel;
	}

	public void setOrderLevel(String orderLevel) {
		this.orderLevel = orderLevel;
	}

	public String getAlarmFlag() {
		return alarmFlag;
	}

	public void setAlarmFlag(String alarmFlag) {
		this.alarmFlag = alarmFlag;
	}

	public String getWarehouseStoreFlag() {
		return warehouseStoreFlag;
	}

	/**
	 * Both report reminder values have no default and come back null until set; unlike
	 * getDiscountRate, neither getter substitutes a value.
	 */
	public BigDecimal getReportRemind() {
		return reportRemind;
	}

	public void setReportRemind(BigDecimal reportRemind) {
		this.reportRemind = reportRemind;
	}

	public BigDecimal getAdvanceReportRemind() {
		return advanceReportRemind;
	}

	public void setAdvanceReportRemind(BigDecimal advanceReportRemind) {
		this.advanceReportRemind = advanceReportRemind;
	}

	/**
	 * Writes the same field that getWarehouseStoreFlag reads, which starts at "1".
	 */
	public void setWarehouseStoreFlag(String warehouseStoreFlag) {
		this.warehouseStoreFlag = warehouseStoreFlag;
	}

	public String getLogoImageUrl() {
		return "";
	}
	
	public boolean getQqFlag() {
		return false;
	}

	public String getStockMoveSkipFi() {
		return stockMoveSkipFi;
	}
	
	public void setStockMoveSkipFi(String stockMoveSkipFi) {
		this.stockMoveSkipFi = stockMoveSkipFi;
	}

	public String getWholesaleSkipFi() {
		return wholesaleSkipFi;
	}
	
	public void setWholesaleSkipFi(String wholesaleSkipFi) {
		this.wholesaleSkipFi = wholesaleSkipFi;
	}

	public String getCusIsPublic() {
		return cusIsPublic;
	}

	public void setCusIsPublic(String cusIsPublic) {
		this.cusIsPublic = cusIsPublic;
	}

	/**
	 * Returns the stored day count, 30 unless changed; null may be set and is returned as it is.
	 */
	public BigDecimal getAgainPurchasePriceDays() {
		return againPurchasePriceDays;
	}

	public void setAgainPurchasePriceDays(BigDecimal againPurchasePriceDays) {
		this.againPurchasePriceDays = againPurchasePriceDays;
	}

	public String getModifyCostMeasureFlag() {
		return modifyCostMeasureFlag;
	}

	public void setModifyCostMeasureFlag(String modifyCostMeasureFlag) {
		this.modifyCostMeasureFlag = modifyCostMeasureFlag;
	}
	
	/**
	 * Returns null while unset, so unboxing the result to int throws a NullPointerException in
	 * that case.
	 */
	public Integer getOrderOverdueDays() {
		return orderOverdueDays;
	}

	public void setOrderOverdueDays(Integer orderOverdueDays) {
		this.orderOverdueDays = orderOverdueDays;
	}

	/**
	 * Has no default, so it returns null until setAppFlag is called.
	 */
	public String getAppFlag() {
		return appFlag;
	}

	public void setAppFlag(String appFlag) {
		this.appFlag = appFlag;
	}
}
