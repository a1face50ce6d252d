package com.zalronor.applicationlibrary.stock.check.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 流程附属类
 */
public class StockCheckProcessBO extends WorkflowBo implements Serializable {

	/**
	 * Fields inherited from WorkflowBo are written only if WorkflowBo is itself Serializable.
	 */
	private static final long serialVersionUID = 1L;
	private String status;

	private List<ProductStockPlace> stockPlaceList;

	private String shelfFlag;

	private List<StoreAllocationBo> storeAllocationBoList;

	private List<StoreShelfBo> storeShelfBoList;

	/**
	 * Starts non-null so callers can fill criteria without creating one, but the setter accepts
	 * null.
	 */
	private SelectStockCheck selectStockCheck = new SelectStockCheck();

	private List<String> listJosn;

	private List<StockCheckBO> checkBOs;

	private List<SelectStockCheck> selectList;

	private CheckLossIncListBO incListBO;

	private CheckLossIncListBO lossListBO;

	private String userId;

	private String state;

	/**
	 * Reads as "0" until setType is called.
	 */
	private String type = "0";

	private String incOrderId;

	private String lossOrderId;

	private String applyUserName;

	private String applyRemark;

	/**
	 * The three info lists below are never returned as null, because their getters create an empty
	 * list on first read.
	 */
	private List<StockCheckInfoBO> checkInfoBOs;

	private List<StockCheckInfoBO> checkLossInfoBOs;

	private List<StockCheckInfoBO> checkIncInfoBOs;

	private String userName;

	private Date updateTime;

	//盘点表主id
	private String checkId;

	private String checkLossId;

	private String checkIncId;

	private String backType;

	//任务模板id
	private String taskTemplateId;
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<ProductStockPlace> getStockPlaceList() {
		return stockPlaceList;
	}

	public void setStockPlaceList(List<ProductStockPlace> stockPlaceList) {
		this.stockPlaceList = stockPlaceList;
	}

	public String getShelfFlag() {
		return shelfFlag;
	}

	public void setShelfFlag(String shelfFlag) {
		this.shelfFlag = shelfFlag;
	}

	public List<StoreAllocationBo> getStoreAllocationBoList() {
		return storeAllocationBoList;
	}

	public void setStoreAllocationBoList(List<StoreAllocationBo> storeAllocationBoList) {
		this.storeAllocationBoList = storeAllocationBoList;
	}

	public List<StoreShelfBo> getStoreShelfBoList() {
		return storeShelfBoList;
	}

	public void setStoreShelfBoList(List<StoreShelfBo> storeShelfBoList) {
		this.storeShelfBoList = storeShelfBoList;
	}

	public SelectStockCheck getSelectStockCheck() {
		return selectStockCheck;
	}

	public void setSelectStockCheck(SelectStockCheck selectStockCheck) {
		this.selectStockCheck = selectStockCheck;
	}

	public List<String> getListJosn() {
		return listJosn;
	}

	public void setListJosn(List<String> listJosn) {
		this.listJosn = listJosn;
	}

	public List<StockCheckBO> getCheckBOs() {
		return checkBOs;
	}

	public void setCheckBOs(List<StockCheckBO> checkBOs) {
		this.checkBOs = checkBOs;
	}

	public List<SelectStockCheck> getSelectList() {
		return selectList;
	}

	public void setSelectList(List<SelectStockCheck> selectList) {
		this.selectList = selectList;
	}

	public CheckLossIncListBO getIncListBO() {
		return incListBO;
	}

	public void setIncListBO(CheckLossIncListBO incListBO) {
		this.incListBO = incListBO;
	}

	public CheckLossIncListBO getLossListBO() {
		return lossListBO;
	}

	public void setLossListBO(CheckLossIncListBO lossListBO) {
		this.lossListBO = lossListBO;
	}

	/**
	 * @return the checkInfoBOs
	 */
	public List<StockCheckInfoBO> getCheckInfoBOs() {
		// Created on first read, so callers may add to the returned list directly; two threads
		// reading at once can each create a separate list.
		if (checkInfoBOs == null) {
			checkInfoBOs = new ArrayList<StockCheckInfoBO>();
		}
		return checkInfoBOs;
	}

	/**
	 * @param checkInfoBOs
	 *            the checkInfoBOs to set
	 */
	public void setCheckInfoBOs(List<StockCheckInfoBO> checkInfoBOs) {
		// Null becomes an empty list, keeping the getter's non-null rule.
		this.checkInfoBOs = checkInfoBOs == null ? new ArrayList<StockCheckInfoBO>() : checkInfoBOs;
	}

	/**
	 * @return the checkLossInfoBOs
	 */
	public List<StockCheckInfoBO> getCheckLossInfoBOs() {
		// Same lazy creation as getCheckInfoBOs.
		if (checkLossInfoBOs == null) {
			checkLossInfoBOs = new ArrayList<StockCheckInfoBO>();
		}
		return checkLossInfoBOs;
	}

	/**
	 * @param checkLossInfoBOs
	 *            the checkLossInfoBOs to set
	 */
	public void setCheckLossInfoBOs(List<StockCheckInfoBO> checkLossInfoBOs) {
		// Null becomes an empty list, as in setCheckInfoBOs.
		this.checkLossInfoBOs = checkLossInfoBOs == null ? new ArrayList<StockCheckInfoBO>() : checkLossInfoBOs;
	}

	/**
	 * @return the checkIncInfoBOs
	 */
	public List<StockCheckInfoBO> getCheckIncInfoBOs() {
		// Same lazy creation as getCheckInfoBOs.
		if (checkIncInfoBOs == null) {
			checkIncInfoBOs = new ArrayList<StockCheckInfoBO>();
		}
		return checkIncInfoBOs;
	}

	/**
	 * @param checkIncInfoBOs
	 *            the checkIncInfoBOs to set
	 */
	public void setCheckIncInfoBOs(List<StockCheckInfoBO> checkIncInfoBOs) {
		// Null is stored as given here, unlike the other two info setters; the getter still
		// returns an empty list on the next read.
		this.checkIncInfoBOs = checkIncInfoBOs;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the updateTime
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime
	 *            the updateTime to set
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return the checkId
	 */
	public String getCheckId() {
		return checkId;
	}

	/**
	 * @param checkId
	 *            the checkId to set
	 */
	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}

	/**
	 * @return the checkLossId
	 */
	public String getCheckLossId() {
		return checkLossId;
	}

	/**
	 * @param checkLossId
	 *            the checkLossId to set
	 */
	public void setCheckLossId(String checkLossId) {
		this.checkLossId = checkLossId;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return the checkIncId
	 */
	public String getCheckIncId() {
		return checkIncId;
	}

	/**
	 * @param checkIncId
	 *            the checkIncId to set
	 */
	public void setCheckIncId(String checkIncId) {
		this.checkIncId = checkIncId;
	}

	/**
	 * @return the applyUserName
	 */
	public String getApplyUserName() {
		return applyUserName;
	}

	/**
	 * @param applyUserName
	 *            the applyUserName to set
	 */
	public void setApplyUserName(String applyUserName) {
		this.applyUserName = applyUserName;
	}

	/**
	 * @return the applyRemark
	 */
	public String getApplyRemark() {
		return applyRemark;
	}

	/**
	 * @param applyRemark
	 *            the applyRemark to set
	 */
	public void setApplyRemark(String applyRemark) {
		this.applyRemark = applyRemark;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the incOrderId
	 */
	public String getIncOrderId() {
		return incOrderId;
	}

	/**
	 * @param incOrderId
	 *            the incOrderId to set
	 */
	public void setIncOrderId(String incOrderId) {
		this.incOrderId = incOrderId;
	}

	/**
	 * @return the lossOrderId
	 */
	public String getLossOrderId() {
		return lossOrderId;
	}

	/**
	 * @param lossOrderId
	 *            the lossOrderId to set
	 */
	public void setLossOrderId(String lossOrderId) {
		this.lossOrderId = lossOrderId;
	}

	/**
	 * @param stockPlaceMap
	 *            the stockPlaceMap to set
	 */
	public void setStockPlaceMap(Map<String, List<ProductStockPlace>> stockPlaceMap) {
		this.stockPlaceMap = stockPlaceMap;
	}

	private Map<String, List<ProductStockPlace>> stockPlaceMap;

	/**
	 * @return the stockPlaceMap
	 */
	public Map<String, List<ProductStockPlace>> getStockPlaceMap() {
		return stockPlaceMap;
	}
	public String getBackType() {
		return backType;
	}

	public void setBackType(String backType) {
		this.backType = backType;
	}

	/**
	 * @return the taskTemplateId
	 */
	public String getTaskTemplateId() {
		return taskTemplateId;
	}

	/**
	 * @param taskTemplateId the taskTemplateId to set
	 */
	public void setTaskTemplateId(String taskTemplateId) {
		this.taskTemplateId = taskTemplateId;
	}

}
