// Stand-in for the Umeng share configuration: the SSO handlers, found by their request codes.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.x;

public class SocializeConfig {
	private static final SocializeConfig INSTANCE = new SocializeConfig();
	private final SparseArray<x> handlers = new SparseArray<x>();

	public static SocializeConfig getSocializeConfig() {
		return INSTANCE;
	}

	public synchronized void setSsoHandler(x handler) {
		handlers.put(handler.requestCode, handler);
	}

	public synchronized x getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}
}
