/*
 * Reads and writes single values in one private preferences file named by Constant.SHARED_PATH.
 * Every call fetches the preferences again from the context, and each put commits before
 * returning.
 */
package com.raltarel.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，文件名 Constant.SHARED_PATH
 */
public class SharedUtil {

	private static SharedPreferences getShared(Context context) {
		return context.getSharedPreferences(Constant.SHARED_PATH,
				Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes on the calling thread and blocks until done. Its boolean result is
		// discarded, so the caller cannot tell whether the write succeeded.
		getShared(context).edit().putString(key, value).commit();
	}

	/** 没有存过时返回 null */
	public static String getString(Context context, String key) {
		return getShared(context).getString(key, null);
	}

	public static void putInt(Context context, String key, int value) {
		getShared(context).edit().putInt(key, value).commit();
	}

	/** 没有存过时返回 0 */
	public static int getInt(Context context, String key) {
		return getShared(context).getInt(key, 0);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getShared(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		return getShared(context).getBoolean(key, defValue);
	}
}
