/*
 * Formats a double for display without useless decimals.
 */
package com.zalronor.applicationlibrary.utils;

import java.math.BigDecimal;

/**
 * 数字显示处理
 */
public class CheckInput {

	/**
	 * 去掉小数末尾的0和小数点：2.50 → 2.5，3.0 → 3
	 */
	public static String subZeroAndDot(double number) {
		// valueOf keeps the short decimal form, and toPlainString stops stripped whole numbers
		// turning into scientific notation, so 100.0 gives "100", not "1E+2".
		return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
	}
}
