/*
 * Holds six String values for one notification record, each null until its setter runs; no field
 * depends on another.
 */
package com.raltarel.app.bean;

public class NotifyInfo {

	private String objId;
	private String orderId;
	private String text;
	private String title;
	/**
	 * type is a String, so branching on it needs equals rather than ==, and null compares unequal
	 * to every literal.
	 */
	private String type;
	private String url;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
