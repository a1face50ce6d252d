/*
 * Formats the current date as yyyy-MM-dd, using a new formatter on each call.
 */
package com.zalronor.applicationlibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtil {

	/**
	 * 当前日期，yyyy-MM-dd
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
