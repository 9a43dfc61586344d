/*
 * Holds one tile's icon, pic_address, title and title_type, all Strings with plain accessors.
 */
package com.raltarel.app.bean;

public class JiuGongGeInfo {

	private String icon;
	private String pic_address;
	private String title;
	/**
	 * Free text: this class defines no allowed values, so it accepts any string, including null.
	 */
	private String title_type;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPic_address() {
		return pic_address;
	}

	public void setPic_address(String pic_address) {
		this.pic_address = pic_address;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_type() {
		return title_type;
	}

	public void setTitle_type(String title_type) {
		this.title_type = title_type;
	}
}
