/*
 * Carries what the login reply returns, such as user, enterprise, store, roles, route cookie,
 * checkout flag and order level, together with the enterprise code, account and password entered
 * on the device. Reply fields have getters only. storeId and shops also have setters, so the store
 * can be filled in after login, and the entered values are set locally.
 */
package com.zalronor.applicationlibrary.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 登录信息：登录接口返回的用户、企业、门店和角色，以及本地输入的企业码、账号和密码
 */
public class LoginInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dataSourceName;	// 数据源
	private String enterpriseId;	// 企业id
	private String userId;	// 用户id
	private String storeId;	// 门店id
	/**
	 * This list goes with storeId: when no storeId came back, setStoreId is how a store taken from
	 * this list can be recorded.
	 */
	private List<ShopInfo> shops;	// 可选门店（未返回storeId时）
	private List<String> roleIds;	// 角色id
	private List<String> roles;	// 权限编码
	private String MCBROUTE;	// 路由cookie
	/**
	 * The flag is a string, and only "1" has a stated meaning.
	 */
	private String appCloseFlag;	// 1：App内结账
	private String orderLevel;	// 单据等级
	private String zzm;	// 企业码
	private String account;	// 账号
	private String password;	// 密码
	private String userName;	// 用户名
	private String mobileNo;	// 手机号

	public String getDataSourceName() {
		return dataSourceName;
	}

	public String getEnterpriseId() {
		return enterpriseId;
	}

	public String getUserId() {
		return userId;
	}

	public String getStoreId() {
		return storeId;
	}

	/**
	 * This setter is the only way storeId changes after the reply has been read.
	 */
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public List<ShopInfo> getShops() {
		return shops;
	}

	public void setShops(List<ShopInfo> shops) {
		this.shops = shops;
	}

	public List<String> getRoleIds() {
		return roleIds;
	}

	public List<String> getRoles() {
		return roles;
	}

	public String getMCBROUTE() {
		return MCBROUTE;
	}

	public String getAppCloseFlag() {
		return appCloseFlag;
	}

	public String getOrderLevel() {
		return orderLevel;
	}

	public String getZzm() {
		return zzm;
	}

	public void setZzm(String zzm) {
		this.zzm = zzm;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public String getMobileNo() {
		return mobileNo;
	}
}
