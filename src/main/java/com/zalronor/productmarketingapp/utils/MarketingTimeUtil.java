/*
 * Converts between dates and yyyy-MM-dd text: today's date as text, and a date string as epoch
 * milliseconds at local midnight.
 */
package com.zalronor.productmarketingapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 统计日期工具类，格式yyyy-MM-dd
 */
public class MarketingTimeUtil {

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 日期转毫秒，格式不对时为0
	 */
	public static long getTime(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// 0 is the epoch itself, so callers cannot tell it apart from a parsed epoch date.
			return 0;
		}
	}
}
