/*
 * Checks whether a network is available by delegating to WifiUtil.isConnectivity with the given
 * context.
 */
package com.raltarel.app.util;

import android.content.Context;

public class AppUtil {

	/**
	 * 网络是否可用，与 WifiUtil.isConnectivity 同一判断
	 */
	public static boolean isNetworkAvailable(Context context) {
		return WifiUtil.isConnectivity(context);
	}
}
