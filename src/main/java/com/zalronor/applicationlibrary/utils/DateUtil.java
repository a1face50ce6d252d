/*
 * Formats and parses dates with a pattern, and counts whole days between two dates.
 */
package com.zalronor.applicationlibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * 日期按格式转字符串，如"yyyy-MM-dd HH:mm:ss"
	 */
	public static String dateToString(Date date, String pattern) {
		// A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
		// is shared between threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date strToDate(String str, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(str);
	}

	/**
	 * 相差天数：date1 - date2
	 */
	public static int dateDiff(Date date1, Date date2) {
		// The result is rounded to the nearest day: 36 hours gives 2, minus 36 hours gives -1, and
		// a 23-hour day gives 1.
		return (int) Math.round((date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000.0));
	}
}
