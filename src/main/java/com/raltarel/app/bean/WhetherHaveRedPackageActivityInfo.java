/*
 * Holds content, image, link and timing values, with two int fields beside the Strings.
 */
package com.raltarel.app.bean;

public class WhetherHaveRedPackageActivityInfo {

	private String content;
	/**
	 * enableFlag and linkCategory are ints that default to 0 when never set, so an absent value
	 * cannot be told apart from an explicit 0.
	 */
	private int enableFlag;
	private String img;
	private String link;
	private int linkCategory;
	private String timeLeft;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getEnableFlag() {
		return enableFlag;
	}

	public void setEnableFlag(int enableFlag) {
		this.enableFlag = enableFlag;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getLinkCategory() {
		return linkCategory;
	}

	public void setLinkCategory(int linkCategory) {
		this.linkCategory = linkCategory;
	}

	public String getTimeLeft() {
		return timeLeft;
	}

	public void setTimeLeft(String timeLeft) {
		this.timeLeft = timeLeft;
	}
}
