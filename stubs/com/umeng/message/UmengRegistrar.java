// Stand-in for the Umeng push registrar: the device token is made once and kept on the device.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

	/**
	 * Umeng's token comes from its server; this stub makes a random one once.
	 */
	public static synchronized String getRegistrationId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
		String id = sp.getString("device_token", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("device_token", id).commit();
		}
		return id;
	}
}
