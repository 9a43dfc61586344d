// Stand-in for JPush (JPushInterface): the intent actions and extras its receivers read, a
// registration id kept on the device, and an alias that is stored and reported back as set.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static boolean debugMode;
	public static boolean initialized;
	/** 当前别名，"" 为已清除 */
	public static String alias;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initialized = true;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * JPush takes this id from its server; this stub makes a random one on first call and keeps it
	 * in SharedPreferences.
	 */
	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
		String id = sp.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("registration_id", id).commit();
		}
		return id;
	}

	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		// Calls back at once on the caller's thread with code 0; JPush sets aliases over the
		// network.
		if (callback != null)
			callback.gotResult(0, newAlias, null);
	}
}
