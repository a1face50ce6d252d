package com.zalronor.productmarketingapp.utils;

import com.zalronor.applicationlibrary.utils.LogUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * <金额格式化>
 */
public class MarketingPriceUtils {

	/**
	 * 格式化金额
	 */
	public static String formatPrice(String price) {
		
		LogUtil.marketingLogD("价格"+price);
		// Worked example: "1234567.89" gives "1,234,567.89". The integer part is reversed, cut
		// into groups of three and reversed back; "500" gives "500.00", the sign of "-123" stays in front.
		String[] parts = new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toPlainString().split("[.]");
		String sign = parts[0].startsWith("-") ? "-" : "";

		String digits = parts[0].substring(sign.length());
		digits = new StringBuilder(digits).reverse().toString(); // 先将字符串颠倒顺序

		String grouped = "";
		for (int i = 0; i < digits.length(); i++) {
			if (i * 3 + 3 > digits.length()) {
				grouped += digits.substring(i * 3, digits.length());
				break;
			}
			grouped += digits.substring(i * 3, i * 3 + 3) + ",";
		}
		// When the digit count is a multiple of three, the last pass adds an empty group after a
		// comma, and that comma is dropped here.
		if (grouped.endsWith(",")) {
			grouped = grouped.substring(0, grouped.length() - 1);
		}
		// 最后再将顺序反转过来
		String integerPart = new StringBuilder(grouped).reverse().toString();
		return sign + integerPart + "." + parts[1];
	}
}
