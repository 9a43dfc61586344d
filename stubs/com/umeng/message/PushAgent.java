// Stand-in for the Umeng push agent: keeps the switch, the aliases and the message handler, and
// hands a message that a test or the app delivers to that handler while push is enabled.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
	private static PushAgent instance;

	private final Context context;
	private final SharedPreferences sp;
	private UmengMessageHandler handler = new UmengMessageHandler();
	/** 别名类型 -> 别名 */
	private final Map<String, String> aliases = new HashMap<String, String>();
	/** onAppStart 的次数 */
	public int appStarts;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		sp = this.context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null)
			instance = new PushAgent(context);
		return instance;
	}

	public void onAppStart() {
		appStarts++;
	}

	public void enable() {
		sp.edit().putBoolean("enabled", true).commit();
	}

	public void disable() {
		sp.edit().putBoolean("enabled", false).commit();
	}

	public boolean isEnabled() {
		return sp.getBoolean("enabled", false);
	}

	public synchronized boolean addAlias(String alias, String type) throws JSONException {
		if (alias == null || type == null)
			return false;
		aliases.put(type, alias);
		return true;
	}

	public synchronized boolean removeAlias(String alias, String type) throws JSONException {
		if (alias == null || !alias.equals(aliases.get(type)))
			return false;
		aliases.remove(type);
		return true;
	}

	public synchronized String getAlias(String type) {
		return aliases.get(type);
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		this.handler = handler;
	}

	/** 推送到达：推送开启时交给设置的 handler，返回是否交付 */
	public boolean deliver(UMessage msg) {
		if (!isEnabled())
			return false;
		handler.handleMessage(context, msg);
		return true;
	}
}
