/*
 * Shows a short toast whenever a received broadcast finds neither the mobile nor the Wi-Fi network
 * connected. It keeps no state, so each broadcast is judged on its own against the
 * ConnectivityManager's current answer.
 */
package com.zalronor.applicationlibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 监听网络变化，无网络时吐出提示
 */
public class ConnectionReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context mContext, Intent mIntent) {
		// 得到手机上connectivity控件
		ConnectivityManager connectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 得到各种连接方式
		NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// 设备不支持某种连接方式时对应信息为null，按未连接处理
		if ((mobNetInfo == null || !mobNetInfo.isConnected())
				&& (wifiNetInfo == null || !wifiNetInfo.isConnected())){
			// Only the case with no connection produces output; a connection on either network
			// stays silent.
			Toast.makeText(mContext, "没有网络，请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}
}
