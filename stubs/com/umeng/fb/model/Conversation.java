// Stand-in for the Umeng feedback conversation: replies are kept on the device (SharedPreferences);
// sync marks the user's replies sent and brings no developer replies.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	private static Conversation defaultConversation;

	private final SharedPreferences sp;
	private final List<Reply> replies = new ArrayList<Reply>();

	private Conversation(Context context) {
		sp = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
		try {
			JSONArray array = new JSONArray(sp.getString("replies", "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				replies.add(new Reply(o.getString("content"), o.getString("type"), o.getLong("created_at"),
						o.getString("status")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 每个进程一个默认会话 */
	public static synchronized Conversation getDefault(Context context) {
		if (defaultConversation == null)
			defaultConversation = new Conversation(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
		return defaultConversation;
	}

	public List<Reply> getReplyList() {
		return replies;
	}

	public synchronized void addUserReply(String content) {
		replies.add(new Reply(content, "user_reply", System.currentTimeMillis(), "not_sent"));
		save();
	}

	public void sync(SyncListener listener) {
		List<Reply> sent = new ArrayList<Reply>();
		synchronized (this) {
			for (Reply reply : replies) {
				if ("user_reply".equals(reply.type) && !"sent".equals(reply.status)) {
					reply.status = "sent";
					sent.add(reply);
				}
			}
			save();
		}
		// Called before sync returns, with no server contact, unlike Umeng, which syncs over the
		// network.
		if (listener != null) {
			listener.onSendUserReply(sent);
			listener.onReceiveDevReply(new ArrayList<Reply>());
		}
	}

	private void save() {
		JSONArray array = new JSONArray();
		try {
			for (Reply reply : replies) {
				array.put(new JSONObject().put("content", reply.content).put("type", reply.type)
						.put("created_at", reply.created_at).put("status", reply.status));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sp.edit().putString("replies", array.toString()).commit();
	}
}
