/*
 * Debounces clicks across the whole process, with one shared timestamp guarded by the class lock.
 */
package com.zalronor.applicationlibrary.utils;

/**
 * 连续点击事件工具类
 * 
 */
public class ButtonUtil {
	private static long lastClickTime;

	/**
	 * 连续点击监测
	 * 
	 * @return
	 */
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		// A rejected click leaves lastClickTime unchanged, so the 2000 ms window counts from the
		// last accepted click.
		if (time - lastClickTime < 2000) {

			return true;
		}
		lastClickTime = time;
		return false;
	}

}
