// Stand-in for the Umeng share entity handed to the post listener: the content that was posted.
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final String content;

	public SocializeEntity(String content) {
		this.content = content;
	}
}
