/*
 * Holds invite data as eight Strings, from the invite code and its QR and short URLs to the
 * running totals, and can be serialized as a whole.
 */
package com.raltarel.app.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or renaming a field changes it, and instances serialized earlier then fail to load with
 * InvalidClassException.
 */
public class InviteInfo implements Serializable {

	private String content;
	private String desc;
	private String inv_code;
	private String inv_qrcode_url;
	private String inv_short_url;
	/**
	 * inv_total_gold and inv_total_num are Strings, so they must be parsed before any arithmetic.
	 */
	private String inv_total_gold;
	private String inv_total_num;
	private String title;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getInv_code() {
		return inv_code;
	}

	public void setInv_code(String inv_code) {
		this.inv_code = inv_code;
	}

	public String getInv_qrcode_url() {
		return inv_qrcode_url;
	}

	public void setInv_qrcode_url(String inv_qrcode_url) {
		this.inv_qrcode_url = inv_qrcode_url;
	}

	public String getInv_short_url() {
		return inv_short_url;
	}

	public void setInv_short_url(String inv_short_url) {
		this.inv_short_url = inv_short_url;
	}

	public String getInv_total_gold() {
		return inv_total_gold;
	}

	public void setInv_total_gold(String inv_total_gold) {
		this.inv_total_gold = inv_total_gold;
	}

	public String getInv_total_num() {
		return inv_total_num;
	}

	public void setInv_total_num(String inv_total_num) {
		this.inv_total_num = inv_total_num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
