/*
 * Converts dp to pixels with rounding.
 */
package com.zalronor.applicationlibrary.utils;

import android.content.Context;

/**
 * 通用工具类
 */
public class CommonUtil {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel; for example, 3 dp at density
		// 1.5 gives 4.5 plus 0.5, which is 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
