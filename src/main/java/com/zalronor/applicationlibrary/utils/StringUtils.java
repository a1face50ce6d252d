/*
 * Null-tolerant string checks: emptiness treats null and length zero alike, and equality treats
 * two nulls as equal.
 */
package com.zalronor.applicationlibrary.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * null或""为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 两个字符串相等（都为null也相等）
	 */
	public static boolean equals(String str1, String str2) {
		// A null first argument never reaches String.equals, so eq(null, "a") is false and
		// eq(null, null) is true.
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	public static boolean eq(String str1, String str2) {
		return equals(str1, str2);
	}
}
