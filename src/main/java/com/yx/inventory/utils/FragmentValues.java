/*
 * Fixed page indexes for the stock-check module's three fragment tabs: home, list and summary.
 */
package com.yx.inventory.utils;

/**
 * 盘点模块页面序号工具类
 * 
 *
 */
public class FragmentValues{
	
	public static final int HOME_FRAGMENT_INDEX = 0;  //首页模块
	public static final int CATEGORY_FRAGMENT_INDEX = 1; //盘点单列表
	public static final int COLLECT_FRAGMENT_INDEX = 2;  //汇总
	
}
