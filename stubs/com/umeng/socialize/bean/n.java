// Stand-in for the Umeng share entity handed to the post listener: the content that was posted.
package com.umeng.socialize.bean;

public class n {
	public final String content;

	public n(String content) {
		this.content = content;
	}
}
