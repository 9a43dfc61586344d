// Stand-in for the Umeng per-platform share content base: text, title, link and image.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.h;

public abstract class BaseShareContent {
	public String content;
	public String title;
	public String targetUrl;
	public x image;

	/** 此内容所属的平台 */
	public abstract h getTargetPlatform();

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(x image) {
		this.image = image;
	}
}
