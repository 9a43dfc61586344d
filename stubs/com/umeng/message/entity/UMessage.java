// Stand-in for the Umeng push message (UMessage): title, text and the custom key/value extras.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
	/** "custom" 为自定义消息，交给 dealWithCustomMessage；其余按通知显示 */
	public String display_type = "notification";
	/** 标题 */
	public String title;
	/** 内容 */
	public String text;
	/** 自定义参数 */
	public Map<String, String> extra = new HashMap<String, String>();
}
