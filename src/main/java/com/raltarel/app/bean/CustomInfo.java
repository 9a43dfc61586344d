/*
 * Groups eight String settings, from collectgoldbean to weixin, with one getter and setter each
 * and no derived values.
 */
package com.raltarel.app.bean;

public class CustomInfo {

	/**
	 * A String like the rest, so any numeric content must be parsed by the reader, and null stays
	 * null.
	 */
	private String collectgoldbean;
	/**
	 * Stored as given, with no normalization of digits or separators.
	 */
	private String customerhotline;
	private String kefu;
	/**
	 * kefustarttime and kefuendtime are separate unparsed Strings; nothing here checks their
	 * format or that the start comes before the end.
	 */
	private String kefuendtime;
	private String kefustarttime;
	private String qq;
	private String weibo;
	private String weixin;

	public String getCollectgoldbean() {
		return collectgoldbean;
	}

	public void setCollectgoldbean(String collectgoldbean) {
		this.collectgoldbean = collectgoldbean;
	}

	public String getCustomerhotline() {
		return customerhotline;
	}

	public void setCustomerhotline(String customerhotline) {
		this.customerhotline = customerhotline;
	}

	public String getKefu() {
		return kefu;
	}

	public void setKefu(String kefu) {
		this.kefu = kefu;
	}

	public String getKefuendtime() {
		return kefuendtime;
	}

	public void setKefuendtime(String kefuendtime) {
		this.kefuendtime = kefuendtime;
	}

	public String getKefustarttime() {
		return kefustarttime;
	}

	public void setKefustarttime(String kefustarttime) {
		this.kefustarttime = kefustarttime;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
}
