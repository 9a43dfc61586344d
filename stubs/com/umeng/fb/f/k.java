// Stand-in for a Umeng feedback reply: content, type, status and creation time.
package com.umeng.fb.f;

public class k {
	/** 内容 */
	public String k;
	/** 类型："user_reply" 或 "dev_reply" */
	public String n;
	/** 创建时间（毫秒） */
	public long q;
	/** 状态："not_sent"、"sending" 或 "sent" */
	public String r;

	public k(String content, String type, long createdAt, String status) {
		this.k = content;
		this.n = type;
		this.q = createdAt;
		this.r = status;
	}
}
