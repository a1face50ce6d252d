package com.zalronor.applicationlibrary.stock.check.entity;

import java.io.Serializable;
import java.util.List;

/**
 *	库存根据条件查询类
 */
public class SelectStockCheck implements Serializable {

	/**
	 * Changing this id makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -2030952863201991339L;
	/**
	 * Every filter starts null, and nothing in this class requires any of them to be set.
	 */
	private Integer storeHouseId;		//仓库
	private Integer storeShelfId;		//货架
	/**
	 * The setter stores the caller's list itself, so edits made to it afterwards are visible here.
	 */
	private List<String> productClassRelationIds;	//商品分类
	private Integer storeAllocationId;	//区域
	private String productId;			//商品

	private String enterpriseId;		//格式 1,2,3,

	public Integer getStoreShelfId() {
		return storeShelfId;
	}

	public void setStoreShelfId(Integer storeShelfId) {
		this.storeShelfId = storeShelfId;
	}

	/**
	 * @return the storeAllocationId
	 */
	public Integer getStoreAllocationId() {
		return storeAllocationId;
	}

	/**
	 * @param storeAllocationId
	 *            the storeAllocationId to set
	 */
	public void setStoreAllocationId(Integer storeAllocationId) {
		this.storeAllocationId = storeAllocationId;
	}

	/**
	 * @return the productClassRelationIds
	 */
	public List<String> getProductClassRelationIds() {
		return productClassRelationIds;
	}

	/**
	 * @param productClassRelationIds
	 *            the productClassRelationIds to set
	 */
	public void setProductClassRelationIds(List<String> productClassRelationIds) {
		this.productClassRelationIds = productClassRelationIds;
	}

	/**
	 * @return the storeHouseId
	 */
	public Integer getStoreHouseId() {
		return storeHouseId;
	}

	/**
	 * @param storeHouseId
	 *            the storeHouseId to set
	 */
	public void setStoreHouseId(Integer storeHouseId) {
		this.storeHouseId = storeHouseId;
	}

	/**
	 * @return the productId
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * @param productId
	 *            the productId to set
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * @return the enterpriseId
	 */
	public String getEnterpriseId() {
		return enterpriseId;
	}

	/**
	 * @param enterpriseId
	 *            the enterpriseId to set
	 */
	public void setEnterpriseId(String enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

}
