/*
 * A serializable sale-order holder that carries identifiers, customer, shop and staff details,
 * money amounts, date and print parts as strings, and two lists: extra costs and repayment
 * details. Construction fills a default sale date, a default discount of 100, zero amounts for the
 * payment and product fields, empty lists and zero flags; every other field starts null until its
 * setter runs. getPaidupAmount is the only getter that computes anything: on first use it sums the
 * cash, card and coupon payments and caches the result. Every other getter and setter simply reads
 * or replaces one field.
 */
package com.zalronor.applicationlibrary.sale.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serializing an instance also serializes both lists, so this succeeds only if the objects put
 * into otherCostList and repayList are themselves serializable.
 */
public class SaleOrderBO implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8127858781374497915L;

	/**
	 * Captures the moment the object is constructed, not when the sale is saved, unless
	 * setSaleDate replaces it.
	 */
	private Date saleDate = new Date();

	/**
	 * Default has scale 0, so BigDecimal.equals treats it as different from 100.00; compare
	 * amounts with compareTo.
	 */
	private BigDecimal discount = new BigDecimal(100);
	/**
	 * The three payment fields below start at zero rather than null, so getPaidupAmount can add
	 * them on a fresh object without a null check.
	 */
	private BigDecimal originalAmount = new BigDecimal(0);		//应收金额-原始金额
	private BigDecimal cashPay = new BigDecimal(0);		//实收金额-现金
	private BigDecimal cardPay = new BigDecimal(0);		//实收金额-银行卡
	private BigDecimal couponPay = new BigDecimal(0);		//实收金额-礼券

	/**
	 * Starts empty, so callers may add to it without a null check unless setOtherCostList has
	 * stored null.
	 */
	private List<SaleOtherCostEntity> otherCostList =  new ArrayList<SaleOtherCostEntity>();
	private BigDecimal productAmount = new BigDecimal(0);
	private BigDecimal productOriginalAmount = new BigDecimal(0);

	/**
	 * Plain int, defaulting to 0; no other member here reads it.
	 */
	private int otherFlag = 0;

	/**
	 * Starts empty like otherCostList; getRepayList hands back this same list object, so additions
	 * through the getter change this order.
	 */
	private List<RepaymentDetailListBO> repayList = new ArrayList<RepaymentDetailListBO>();
	
	/**
	 * 需在app顶单操作
	 */
	private int appDeskCloseFlag = 0;
	private String create_user;

	private String update_user;

	/**
	 * Unlike the payment fields above, these four amounts have no default and stay null until set,
	 * so arithmetic on them needs a null check.
	 */
	private BigDecimal refundableAmount;//本次可退金额
	private BigDecimal repayAmount;    //还款金额
	private BigDecimal repayAmountSum;  //还款金额合计
	private BigDecimal recAmountSum;    //收款金额合计
	private String goodsId;

	private String storeHouseId;
	private String enterPriseId;

	private String deskOrderId; //顶单markid

	private String newSaleStatus;
	private String cardNo;
	public String getDeskOrderId() {
		return deskOrderId;
	}

	public void setDeskOrderId(String deskOrderId) {
		this.deskOrderId = deskOrderId;
	}

	/**
	 * 扩展字段
	 */
	private String remark2;

	public String getCreate_user() {
		return create_user;
	}

	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}

	public String getUpdate_user() {
		return update_user;
	}

	public void setUpdate_user(String update_user) {
		this.update_user = update_user;
	}

	public String getCusRtnDate() {
		return cusRtnDate;
	}

	public void setCusRtnDate(String cusRtnDate) {
		this.cusRtnDate = cusRtnDate;
	}
	/**
	 * Declared after its accessors; Java allows methods to use a field declared later in the class
	 * body.
	 */
	private String cusRtnDate;

	public String getNewSaleStatus() {
		return newSaleStatus;
	}

	public void setNewSaleStatus(String newSaleStatus) {
		this.newSaleStatus = newSaleStatus;
	}

	public String getEnterPriseId() {
		return enterPriseId;
	}

	public void setEnterPriseId(String enterPriseId) {
		this.enterPriseId = enterPriseId;
	}


	public BigDecimal getRepayAmountSum() {
		return repayAmountSum;
	}

	public void setRepayAmountSum(BigDecimal repayAmountSum) {
		this.repayAmountSum = repayAmountSum;
	}

	public BigDecimal getRecAmountSum() {
		return recAmountSum;
	}

	public void setRecAmountSum(BigDecimal recAmountSum) {
		this.recAmountSum = recAmountSum;
	}

	public BigDecimal getRepayAmount() {
		return repayAmount;
	}

	public void setRepayAmount(BigDecimal repayAmount) {
		this.repayAmount = repayAmount;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}


	public String getCusRtnId() {
		return cusRtnId;
	}

	public void setCusRtnId(String cusRtnId) {
		this.cusRtnId = cusRtnId;
	}

	private String cusRtnId;

	public String getStoreHouseId() {
		return storeHouseId;
	}

	public void setStoreHouseId(String storeHouseId) {
		this.storeHouseId = storeHouseId;
	}

	/**
	 * paid is stored independently of paidupAmount and of the three payment fields; nothing in
	 * this class keeps them in step.
	 */
	public BigDecimal getPaid() {
		return paid;
	}

	public void setPaid(BigDecimal paid) {
		this.paid = paid;
	}

	public String getShopNo() {
		return shopNo;
	}

	public void setShopNo(String shopNo) {
		this.shopNo = shopNo;
	}

	private BigDecimal paid;

	private String shopNo;

	private String print;

	private String saleYear;

	private String saleMonth;

	private String saleDay;

	// 打印时间
	private String printYear;

	private String printMonth;

	private String printDay;

	/**
	 * Independent of discount: no member here derives one from the other.
	 */
	private BigDecimal disRate;
	// 应收金额
	private BigDecimal receivable;

	private BigDecimal repay;

	private BigDecimal debtMoney;

	private String batchId;

	private String opeUserId;

	private String opeUserName;

	private String isReturn;
	
	public String getOpeUserId() {
		return opeUserId;
	}

	public void setOpeUserId(String opeUserId) {
		this.opeUserId = opeUserId;
	}

	public String getOpeUserName() {
		return opeUserName;
	}

	public void setOpeUserName(String opeUserName) {
		this.opeUserName = opeUserName;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	/**
	 * Stays null until getPaidupAmount first computes it or setPaidupAmount stores a value; null
	 * is what triggers the lazy sum.
	 */
	private BigDecimal paidupAmount;

	/**
	 * Computes the total once, on the first call while the field is null, and returns the cached
	 * value afterwards; later changes to cashPay, cardPay or couponPay are not reflected until
	 * setPaidupAmount(null) clears the cache.
	 */
	public BigDecimal getPaidupAmount() {
		if (paidupAmount == null) {
			// Example: cash 50.00, card 30, coupon 20 gives 100.00, the scale of the result being
			// the largest input scale. If any of the three has been set to null, add throws
			// NullPointerException.
			paidupAmount = this.cashPay.add(this.cardPay).add(this.couponPay);
		}
		return paidupAmount;
	}

	// 销售单号
	private String saleId;

	// 客户ID
	private String customerId;

	// 客户名字
	private String customerName;

	public String getSaleId() {
		return saleId;
	}

	public void setSaleId(String saleId) {
		this.saleId = saleId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * Returns the stored Date object itself, so a caller mutating it changes this order's sale
	 * date.
	 */
	public Date getSaleDate() {
		return saleDate;
	}

	private String receiptType;

	public String getReceiptType() {
		return receiptType;
	}

	public void setReceiptType(String receiptType) {
		this.receiptType = receiptType;
	}

	private String employeeId;// 员工ID

	private String employeeName;// 员工名

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	/**
	 * 作废标志 1作废 0未作废
	 */
	private String invalidFlg;

	public String getInvalidFlg() {
		return invalidFlg;
	}

	public void setInvalidFlg(String invalidFlg) {
		this.invalidFlg = invalidFlg;
	}

	private String remark;

	/**
	 * 店铺id
	 */
	private String shopId;

	/**
	 * 店铺名
	 */
	private String shopName;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 获取 店铺id
	 * 
	 * @return shopId
	 */
	public String getShopId() {
		return shopId;
	}

	/**
	 * 设置 店铺id
	 * 
	 * @param shopId
	 *            店铺id
	 */
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	/**
	 * 获取 店铺名
	 * 
	 * @return shopName
	 */
	public String getShopName() {
		return shopName;
	}

	/**
	 * 设置 店铺名
	 * 
	 * @param shopName
	 *            店铺名
	 */
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	/**
	 * Accepts null, after which getSaleDate returns null instead of the construction-time default.
	 */
	public void setSaleDate(Date saleDate) {
		this.saleDate = saleDate;
	}

	public String getPrint() {
		return print;
	}

	public void setPrint(String print) {
		this.print = print;
	}

	public String getSaleYear() {
		return saleYear;
	}

	public void setSaleYear(String saleYear) {
		this.saleYear = saleYear;
	}

	public String getSaleMonth() {
		return saleMonth;
	}

	public void setSaleMonth(String saleMonth) {
		this.saleMonth = saleMonth;
	}

	public String getSaleDay() {
		return saleDay;
	}

	public void setSaleDay(String saleDay) {
		this.saleDay = saleDay;
	}

	public String getPrintYear() {
		return printYear;
	}

	public void setPrintYear(String printYear) {
		this.printYear = printYear;
	}

	public String getPrintMonth() {
		return printMonth;
	}

	public void setPrintMonth(String printMonth) {
		this.printMonth = printMonth;
	}

	public String getPrintDay() {
		return printDay;
	}

	public void setPrintDay(String printDay) {
		this.printDay = printDay;
	}

	public BigDecimal getDisRate() {
		return disRate;
	}

	public void setDisRate(BigDecimal disRate) {
		this.disRate = disRate;
	}

	/**
	 * Returns whatever was last set, or null, because receivable has no default.
	 */
	public BigDecimal getReceivable() {
		return receivable;
	}

	public void setReceivable(BigDecimal receivable) {
		this.receivable = receivable;
	}

	public BigDecimal getRepay() {
		return repay;
	}

	public void setRepay(BigDecimal repay) {
		this.repay = repay;
	}

	public BigDecimal getDebtMoney() {
		return debtMoney;
	}

	public void setDebtMoney(BigDecimal debtMoney) {
		this.debtMoney = debtMoney;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	private BigDecimal cusConsumeSum; 
	private BigDecimal cusConsumeAmountPerOrder;
	
	public BigDecimal getCusConsumeSum() {
		return cusConsumeSum;
	}
	public void setCusConsumeSum(BigDecimal cusConsumeSum) {
		this.cusConsumeSum = cusConsumeSum;
	}

	public BigDecimal getCusConsumeAmountPerOrder() {
		return cusConsumeAmountPerOrder;
	}

	public void setCusConsumeAmountPerOrder(BigDecimal cusConsumeAmountPerOrder) {
		this.cusConsumeAmountPerOrder = cusConsumeAmountPerOrder;
	}

	public String getIsReturn() {
		return isReturn;
	}

	public void setIsReturn(String isReturn) {
		this.isReturn = isReturn;
	}

	/**
	 * Defaults to zero (scale 0) but can be replaced with null through the setter.
	 */
	public BigDecimal getOriginalAmount() {
		return originalAmount;
	}

	public void setOriginalAmount(BigDecimal originalAmount) {
		this.originalAmount = originalAmount;
	}

	public BigDecimal getReceivableAmount() {
		return receivableAmount;
	}

	public void setReceivableAmount(BigDecimal receivableAmount) {
		this.receivableAmount = receivableAmount;
	}

	public BigDecimal getRefundableAmount() {
		return refundableAmount;
	}
	public void setRefundableAmount(BigDecimal refundableAmount) {
		this.refundableAmount = refundableAmount;
	}

	/**
	 * Separate from receivable; both hold a receivable figure, and code reading one will not see
	 * values written to the other.
	 */
	private BigDecimal receivableAmount;           //应收金额

	private String address;
	private String telephone3;
	private String employeeName3;
	private String checkerName3;
	private String approverName3;

	private String typeId;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public BigDecimal getCashPay() {
		return cashPay;
	}

	/**
	 * Has no effect on paidupAmount once getPaidupAmount has cached a total; the same holds for
	 * setCardPay and setCouponPay.
	 */
	public void setCashPay(BigDecimal cashPay) {
		this.cashPay = cashPay;
	}

	public BigDecimal getCardPay() {
		return cardPay;
	}

	public void setCardPay(BigDecimal cardPay) {
		this.cardPay = cardPay;
	}

	public BigDecimal getCouponPay() {
		return couponPay;
	}

	public void setCouponPay(BigDecimal couponPay) {
		this.couponPay = couponPay;
	}

	/**
	 * Overrides the computed sum with any value, including one unequal to cash plus card plus
	 * coupon; passing null makes the next getPaidupAmount call recompute it from the three
	 * payments.
	 */
	public void setPaidupAmount(BigDecimal paidupAmount) {
		this.paidupAmount = paidupAmount;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getAllDeskOrder() {
		return allDeskOrder;
	}

	public void setAllDeskOrder(String allDeskOrder) {
		this.allDeskOrder = allDeskOrder;
	}

	private String allDeskOrder;

	/**
	 * Returns the live list, not a copy.
	 */
	public List<SaleOtherCostEntity> getOtherCostList() {
		return otherCostList;
	}

	/**
	 * Stores the given reference as is; passing null makes getOtherCostList return null.
	 */
	public void setOtherCostList(List<SaleOtherCostEntity> otherCostList) {
		this.otherCostList = otherCostList;
	}


	public String getDeskId() {
		return deskId;
	}

	public void setDeskId(String deskId) {
		this.deskId = deskId;
	}

	private String deskId;

	/**
	 * Defaults to zero; this class does not compute it from any list or price.
	 */
	public BigDecimal getProductAmount() {
		return productAmount;
	}

	public void setProductAmount(BigDecimal productAmount) {
		this.productAmount = productAmount;
	}

	public BigDecimal getProductOriginalAmount() {
		return productOriginalAmount;
	}

	public void setProductOriginalAmount(BigDecimal productOriginalAmount) {
		this.productOriginalAmount = productOriginalAmount;
	}

	public String getOtherRoomsId() {
		return otherRoomsId;
	}

	public void setOtherRoomsId(String otherRoomsId) {
		this.otherRoomsId = otherRoomsId;
	}

	private String otherRoomsId;//餐别

	/**
	 * Returns the stored int, which is 0 unless setOtherFlag was called.
	 */
	public int getOtherFlag() {
		return otherFlag;
	}

	public void setOtherFlag(int otherFlag) {
		this.otherFlag = otherFlag;
	}

	public List<RepaymentDetailListBO> getRepayList() {
		return repayList;
	}

	/**
	 * Replaces the list reference; a null argument removes the empty-list default.
	 */
	public void setRepayList(List<RepaymentDetailListBO> repayList) {
		this.repayList = repayList;
	}

	public String getSaleType() {
		return saleType;
	}

	public void setSaleType(String saleType) {
		this.saleType = saleType;
	}

	private String saleType;

	 /**
	  * Held as a plain value; nothing here sums productAmount and otherCostList into it.
	  */
	 private BigDecimal saleAndOtherAmount;

	public BigDecimal getSaleAndOtherAmount() {
		return saleAndOtherAmount;
	}

	public void setSaleAndOtherAmount(BigDecimal saleAndOtherAmount) {
		this.saleAndOtherAmount = saleAndOtherAmount;
	}

	public String getSaleIdStr() {
		return saleIdStr;
	}

	public String getCustomerTel() {
		return customerTel;
	}

	public String getRelationId() {
		return relationId;
	}

	/**
	 * A String field, filled only by its setter and never derived from originalAmount.
	 */
	public String getOriginalAmountUpper() {
		return originalAmountUpper;
	}

	public void setSaleIdStr(String saleIdStr) {
		this.saleIdStr = saleIdStr;
	}

	public void setCustomerTel(String customerTel) {
		this.customerTel = customerTel;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public void setOriginalAmountUpper(String originalAmountUpper) {
		this.originalAmountUpper = originalAmountUpper;
	}

	public String getWxMsgId() {
		return wxMsgId;
	}

	public void setWxMsgId(String wxMsgId) {
		this.wxMsgId = wxMsgId;
	}

	public String getWxOrderId() {
		return wxOrderId;
	}

	public void setWxOrderId(String wxOrderId) {
		this.wxOrderId = wxOrderId;
	}

	/**
	 * Likewise a String filled only by its setter, never derived from receivableAmount.
	 */
	public String getReceivableAmountUpper() {
		return receivableAmountUpper;
	}

	public void setReceivableAmountUpper(String receivableAmountUpper) {
		this.receivableAmountUpper = receivableAmountUpper;
	}

	private String saleIdStr;
	private String customerTel;
	private String relationId;
	private String originalAmountUpper;
	private String receivableAmountUpper;

	private String wxMsgId;
	private String wxOrderId;
	private String mongoId;

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	public String getMongoId() {
		return mongoId;
	}

	public void setMongoId(String mongoId) {
		this.mongoId = mongoId;
	}

	public String getEmployeeName3() {
		return employeeName3;
	}

	public String getCheckerName3() {
		return checkerName3;
	}

	public String getApproverName3() {
		return approverName3;
	}

	public void setEmployeeName3(String employeeName3) {
		this.employeeName3 = employeeName3;
	}

	public void setCheckerName3(String checkerName3) {
		this.checkerName3 = checkerName3;
	}

	public void setApproverName3(String approverName3) {
		this.approverName3 = approverName3;
	}

	public String getTelephone3() {
		return telephone3;
	}

	public void setTelephone3(String telephone3) {
		this.telephone3 = telephone3;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Returns the stored int, default 0, and changes only through setAppDeskCloseFlag.
	 */
	public int isAppDeskCloseFlag() {
		return appDeskCloseFlag;
	}

	public void setAppDeskCloseFlag(int appDeskCloseFlag) {
		this.appDeskCloseFlag = appDeskCloseFlag;
	}
}
