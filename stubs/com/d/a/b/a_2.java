// Stand-in for the event-tracking analytics client (getInstance().track/identify): it only records.
package com.d.a.b;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	private static final a_2 INSTANCE = new a_2();

	/** 已记录的事件，每项为 "事件名 属性JSON" */
	public final List<String> tracked = new ArrayList<String>();
	/** identify 设置的用户标识及其属性 */
	public String userId;
	public JSONObject userProperties;

	public static a_2 getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
	}

	public synchronized void track(Context context, String event, JSONObject properties) {
		tracked.add(event + " " + properties);
	}

	public synchronized void identify(Context context, String id, JSONObject properties) {
		userId = id;
		userProperties = properties;
	}

	public void flush(Context context) {
	}
}
