/*
 * Holds the routing fields goto_page, order_id, proType, uid, obj_id, can_sell_amount and url, all
 * Strings with plain accessors; the class does not choose a page itself.
 */
package com.raltarel.app.bean;

public class MessageGoOtherActivityInfo {
	/**
	 * Text codes, so compare with "0".equals(goto_page) rather than as numbers.
	 */
	private String goto_page; // 0 订单详情 1卖出订单
	private String order_id; // 订单号
	private String proType; // 1积存金
	private String uid;
	private String obj_id; // 产品号
	/**
	 * Text; parse before comparing with a sell amount.
	 */
	private String can_sell_amount; // 能可卖金额
	/**
	 * url is independent of goto_page; nothing here picks one over the other.
	 */
	private String url;
	
	public String getGoto_page() {
		return goto_page;
	}

	public void setGoto_page(String goto_page) {
		this.goto_page = goto_page;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getProType() {
		return proType;
	}

	public void setProType(String proType) {
		this.proType = proType;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getObj_id() {
		return obj_id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public String getCan_sell_amount() {
		return can_sell_amount;
	}

	public void setCan_sell_amount(String can_sell_amount) {
		this.can_sell_amount = can_sell_amount;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
