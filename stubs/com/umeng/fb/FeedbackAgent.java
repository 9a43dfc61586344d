// Stand-in for the Umeng FeedbackAgent: the conversation and the user's contact stay on the device.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {
	private final Context context;
	private final SharedPreferences sp;

	public FeedbackAgent(Context context) {
		this.context = context;
		sp = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
	}

	public com.umeng.fb.model.Conversation getDefaultConversation() {
		return com.umeng.fb.model.Conversation.getDefault(context);
	}

	public void sync() {
		getDefaultConversation().sync(null);
	}

	/** 没有保存过时返回 null */
	public UserInfo getUserInfo() {
		String stored = sp.getString("contact", null);
		if (stored == null)
			return null;
		UserInfo info = new UserInfo();
		try {
			JSONObject o = new JSONObject(stored);
			Map<String, String> contact = new HashMap<String, String>();
			for (Iterator<String> keys = o.keys(); keys.hasNext();) {
				String key = keys.next();
				contact.put(key, o.getString(key));
			}
			info.setContact(contact);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	public void setUserInfo(UserInfo info) {
		Map<String, String> contact = info.getContact();
		sp.edit().putString("contact", new JSONObject(contact != null ? contact
				: new HashMap<String, String>()).toString()).commit();
	}

	/** 联系方式已由 setUserInfo 存在本机，没有服务器可传 */
	public void updateUserInfo() {
	}

	/** 反馈服务自带的会话界面不在此重建 */
	public void startFeedbackActivity() {
	}

	/** 本会话不添加欢迎语，无需移除 */
	public void removeWelcomeInfo() {
	}
}
