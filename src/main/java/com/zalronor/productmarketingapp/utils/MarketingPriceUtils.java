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
	public static String setPrice(String mPrice) {
		
		LogUtil.marketingLogD("价格"+mPrice);
		// Worked example: "1234567.89" gives "1,234,567.89". The integer part is reversed, cut
		// into groups of three and reversed back; "500" gives "500.00", the sign of "-123" stays in front.
		String[] pp = new BigDecimal(mPrice).setScale(2, RoundingMode.HALF_UP).toPlainString().split("[.]");
		String sign = pp[0].startsWith("-") ? "-" : "";

		String sb = pp[0].substring(sign.length());
		sb = new StringBuilder(sb).reverse().toString(); // 先将字符串颠倒顺序

		String str2 = "";
		for (int i = 0; i < sb.length(); i++) {
			if (i * 3 + 3 > sb.length()) {
				str2 += sb.substring(i * 3, sb.length());
				break;
			}
			str2 += sb.substring(i * 3, i * 3 + 3) + ",";
		}
		// When the digit count is a multiple of three, the last pass adds an empty group after a
		// comma, and that comma is dropped here.
		if (str2.endsWith(",")) {
			str2 = str2.substring(0, str2.length() - 1);
		}
		// 最后再将顺序反转过来
		String t1 = new StringBuilder(str2).reverse().toString();
		return sign + t1 + "." + pp[1];
	}
}
