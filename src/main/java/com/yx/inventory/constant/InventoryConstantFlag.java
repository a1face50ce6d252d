/*
 * Message.what codes that the stock-check request service sends to a caller's Handler to report
 * each outcome.
 */
package com.yx.inventory.constant;

public class InventoryConstantFlag {
	public static final int FLAG_ANALYZE_ERROR=0;
	public static final int FLAG_FAILURE=-1;
	public static final int FLAG_SUCCESS=1;
	public static final int FLAG_NO_DATA=100;
	public static final int FLAG_REJECT=101;	
}
