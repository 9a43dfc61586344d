/*
 * Reports whether the system has an active, connected network of any type; a missing connectivity
 * service counts as no network.
 */
package com.raltarel.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class WifiUtil {

	/**
	 * 是否有可用的网络连接(wifi 或移动网络)
	 */
	public static boolean isConnectivity(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
