/*
 * Holds one popup picture's settings: image and target addresses, a jump category, display
 * counters, a closable flag and a token, each with a plain getter and setter and no checks or
 * conversion.
 */
package com.raltarel.app.bean;

public class AlertPictureInfo {

	private String img_url; // 图片路径
	private String goto_page_url; // 跳转页面协议
	/**
	 * Any int is accepted; values other than 0, 1 and 2 have no listed meaning.
	 */
	private int goto_page_category; // 跳转页面 0 内链 1外链 2不跳转
	private String callback_url; // 点击回调地址
	/**
	 * Reads 0 when never set.
	 */
	private int show_times; // 展示次数
	/**
	 * status is a String while is_close is an int, so compare status as text, e.g. "1", not 1.
	 */
	private String status; // 状态 0未展示 1已展示
	private int is_close; // 是否可以关闭 0不可关闭 1可关闭
	private String ext1; // 弹窗关闭标识 红点处理
	private String token; // 标识

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getGoto_page_url() {
		return goto_page_url;
	}

	public void setGoto_page_url(String goto_page_url) {
		this.goto_page_url = goto_page_url;
	}

	public int getGoto_page_category() {
		return goto_page_category;
	}

	public void setGoto_page_category(int goto_page_category) {
		this.goto_page_category = goto_page_category;
	}

	public String getCallback_url() {
		return callback_url;
	}

	public void setCallback_url(String callback_url) {
		this.callback_url = callback_url;
	}

	public int getShow_times() {
		return show_times;
	}

	public void setShow_times(int show_times) {
		this.show_times = show_times;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getIs_close() {
		return is_close;
	}

	public void setIs_close(int is_close) {
		this.is_close = is_close;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
