/*
 * Holds purchase limit data for one product: the limit type, lower and upper bounds with their
 * messages, remaining quota, contract gold price and obj_id. Every value is a String; the class
 * parses nothing and checks no bound against another.
 */
package com.raltarel.app.bean;

public class LimitInfo {

	private String limit_user_high_mess;

	/**
	 * Compare as text, e.g. "0".equals(user_limit_type) for the no-limit case.
	 */
	private String user_limit_type;// 购买数量0无限制1下限<x<上限

	private String limit_low;// 购买数量下限

	private String limit_low_mess;// 提示

	/**
	 * Because this can be empty, guard before Double.parseDouble, which throws
	 * NumberFormatException on "".
	 */
	private String limit_user_high;// 购买数量上限，无限制时为空

	/**
	 * Needs the same empty check before parsing.
	 */
	private String limit_high;// 剩余可购上限，售罄时为空

	private String limit_high_mess;// 约定更新时间提示显示

	/**
	 * Kept as text; parse before multiplying by a gram amount.
	 */
	private String gold_price;// 合同金价

	private String obj_id;// 产品id

	public String getLimit_user_high_mess() {
		return limit_user_high_mess;
	}

	public void setLimit_user_high_mess(String limit_user_high_mess) {
		this.limit_user_high_mess = limit_user_high_mess;
	}

	public String getUser_limit_type() {
		return user_limit_type;
	}

	public void setUser_limit_type(String user_limit_type) {
		this.user_limit_type = user_limit_type;
	}

	public String getLimit_low() {
		return limit_low;
	}

	public void setLimit_low(String limit_low) {
		this.limit_low = limit_low;
	}

	public String getLimit_low_mess() {
		return limit_low_mess;
	}

	public void setLimit_low_mess(String limit_low_mess) {
		this.limit_low_mess = limit_low_mess;
	}

	public String getLimit_user_high() {
		return limit_user_high;
	}

	public void setLimit_user_high(String limit_user_high) {
		this.limit_user_high = limit_user_high;
	}

	public String getLimit_high() {
		return limit_high;
	}

	public void setLimit_high(String limit_high) {
		this.limit_high = limit_high;
	}

	public String getLimit_high_mess() {
		return limit_high_mess;
	}

	public void setLimit_high_mess(String limit_high_mess) {
		this.limit_high_mess = limit_high_mess;
	}

	public String getGold_price() {
		return gold_price;
	}

	public void setGold_price(String gold_price) {
		this.gold_price = gold_price;
	}

	public String getObj_id() {
		return obj_id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

}
