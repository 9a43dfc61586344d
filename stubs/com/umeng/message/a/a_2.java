// Stand-in for the Umeng push message (UMessage): title, text and the custom key/value extras.
package com.umeng.message.a;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
	/** "custom" 为自定义消息，交给 dealWithCustomMessage；其余按通知显示 */
	public String display_type = "notification";
	/** 标题 */
	public String k;
	/** 内容 */
	public String l;
	/** 自定义参数 */
	public Map<String, String> y = new HashMap<String, String>();
}
