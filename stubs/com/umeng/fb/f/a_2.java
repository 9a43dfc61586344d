// Stand-in for the Umeng feedback conversation: replies are kept on the device (SharedPreferences);
// sync marks the user's replies sent and brings no developer replies.
package com.umeng.fb.f;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.e_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	private static a_2 defaultConversation;

	private final SharedPreferences sp;
	private final List<k> replies = new ArrayList<k>();

	private a_2(Context context) {
		sp = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
		try {
			JSONArray array = new JSONArray(sp.getString("replies", "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				replies.add(new k(o.getString("content"), o.getString("type"), o.getLong("created_at"),
						o.getString("status")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 每个进程一个默认会话 */
	public static synchronized a_2 getDefault(Context context) {
		if (defaultConversation == null)
			defaultConversation = new a_2(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
		return defaultConversation;
	}

	public List<k> getReplyList() {
		return replies;
	}

	public synchronized void addUserReply(String content) {
		replies.add(new k(content, "user_reply", System.currentTimeMillis(), "not_sent"));
		save();
	}

	public void sync(e_2 listener) {
		List<k> sent = new ArrayList<k>();
		synchronized (this) {
			for (k reply : replies) {
				if ("user_reply".equals(reply.n) && !"sent".equals(reply.r)) {
					reply.r = "sent";
					sent.add(reply);
				}
			}
			save();
		}
		if (listener != null) {
			listener.onSendUserReply(sent);
			listener.onReceiveDevReply(new ArrayList<k>());
		}
	}

	private void save() {
		JSONArray array = new JSONArray();
		try {
			for (k reply : replies) {
				array.put(new JSONObject().put("content", reply.k).put("type", reply.n)
						.put("created_at", reply.q).put("status", reply.r));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sp.edit().putString("replies", array.toString()).commit();
	}
}
