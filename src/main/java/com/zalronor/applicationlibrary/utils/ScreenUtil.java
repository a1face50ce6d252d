/*
 * Reads screen size in pixels and finds a view's bottom edge on screen.
 */
package com.zalronor.applicationlibrary.utils;

import android.content.Context;
import android.view.View;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * View底部在屏幕上的纵坐标
	 */
	public static int getScreenViewBottomHeight(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// location[1] is the top edge; for example, a top of 200 plus a height of 48 gives 248.
		// Before layout the height is 0.
		return location[1] + view.getHeight();
	}
}
