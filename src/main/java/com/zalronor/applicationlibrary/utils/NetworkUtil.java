/*
 * Checks connectivity on a new thread and reports the result as a Handler message, so callers
 * continue their request flow in handleMessage.
 */
package com.zalronor.applicationlibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.zalronor.applicationlibrary.constant.ConstantFlag;

/**
 * 网络检查
 */
public class NetworkUtil {

	/**
	 * 在子线程中检查网络：可用发FLAG_SERVICE_SUCCESS（继续请求），不可用发FLAG_FAILURE
	 */
	public static void sendMessageThread(final Context context, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				// The message is delivered on the handler's own looper, not on this worker thread.
				handler.sendEmptyMessage(isNetworkAvailable(context) ? ConstantFlag.FLAG_SERVICE_SUCCESS : ConstantFlag.FLAG_FAILURE);
			}
		}.start();
	}

	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and that case counts as
		// unavailable.
		return info != null && info.isConnected();
	}
}
