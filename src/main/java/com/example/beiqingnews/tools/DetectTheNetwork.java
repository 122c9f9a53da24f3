/*
 * Asks the system ConnectivityManager about the active network. Both checks answer false when
 * there is no active network.
 */
package com.example.beiqingnews.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测网络
 */
public class DetectTheNetwork {
	private Context context;

	/**
	 * The context is kept for checkConnection; isWifi uses the one passed to it.
	 */
	public DetectTheNetwork(Context context) {
		this.context = context;
	}

	/**
	 * 描述：获取网络状态(false为不可用，true为可用)
	 */
	public boolean checkConnection() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			// An active network can still be reported as unavailable, which gives false.
			return info.isAvailable();
		}
		return false;
	}

	/**
	 * 功能：判断是否是wifi连接
	 */
	public boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Compares the type name with "WIFI" exactly.
		return activeNetInfo != null && activeNetInfo.getTypeName().equals("WIFI");
	}
}
