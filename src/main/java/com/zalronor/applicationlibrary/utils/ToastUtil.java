/*
 * Shows text as a short Toast in the given context with one call.
 */
package com.zalronor.applicationlibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class ToastUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
