// Stand-in for a Umeng feedback reply: content, type, status and creation time.
package com.umeng.fb.model;

public class Reply {
	/** 内容 */
	public String content;
	/** 类型："user_reply" 或 "dev_reply" */
	public String type;
	/** 创建时间（毫秒） */
	public long created_at;
	/** 状态："not_sent"、"sending" 或 "sent" */
	public String status;

	public Reply(String content, String type, long createdAt, String status) {
		this.content = content;
		this.type = type;
		this.created_at = createdAt;
		this.status = status;
	}
}
