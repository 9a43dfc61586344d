/*
 * Holds display text in content and a target in goto_url, both Strings that stay null until set.
 */
package com.raltarel.app.bean;

public class SlipInfo {

	private String content;
	private String goto_url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGoto_url() {
		return goto_url;
	}

	public void setGoto_url(String goto_url) {
		this.goto_url = goto_url;
	}
}
