/*
 * Holds the stock-check server endpoints, built as fixed names joined onto one base path, and
 * turns a task's action URL into an endpoint on that base.
 */
package com.yx.inventory.constant;

import com.zalronor.applicationlibrary.utils.StringUtils;

/**
 * 盘点的url地址管理类
 * 
 */
public class InventoryConstantsUrl {

	//待办事项
	private static final  String  BASE_INVENTORY_URL="http://www.app-host.example/android/wf/task/todo";
	
	public static final  String  GET_INVENTORY_URL="http://www.app-host.example/android/wf/task/todo/index";
	
	// 盘点url地址
	private static final String INVENTORY_BASE_URL = "http://www.app-host.example/android/wf/stockCheck/";

	public static final String SUBMIT_URL = INVENTORY_BASE_URL.concat("insertLossInc"); // 盘点提交接口请求地址
	public static final String SUBMITORADD_URL = INVENTORY_BASE_URL.concat("update"); // 盘点保存|提交接口请求地址
	public static final String REJECT_URL = INVENTORY_BASE_URL.concat("returnStockCheck"); // 驳回接口请求地址
	public static final String FORNEXT_URL =INVENTORY_BASE_URL.concat("confirmNext");
	
	
	/**
	 * 返回url加前缀后的地址
	 */
	public static String getActionName(String actionUrl) {
		String aName = null;
		if (StringUtils.isNotEmpty(actionUrl)) {
			// Splitting on '/' and keeping the last piece drops any host and path, so a/b/confirm
			// gives the base plus confirm. Java's split discards trailing empty pieces, so a/b/
			// gives the base plus b.
			String[] arr = actionUrl.split("/");
			aName = arr[arr.length - 1];
		}
		return INVENTORY_BASE_URL + aName;
	}
}
