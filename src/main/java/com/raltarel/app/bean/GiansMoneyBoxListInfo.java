/*
 * Holds one detail entry as eight Strings with plain accessors; none is parsed, so money, times
 * and status stay as received.
 */
package com.raltarel.app.bean;

public class GiansMoneyBoxListInfo {

	/**
	 * complete_time, date and order_time are three independent Strings; nothing here orders them
	 * or keeps them consistent.
	 */
	private String complete_time;
	private String date;
	/**
	 * Text, so sums or comparisons need parsing first, and a null here stays null.
	 */
	private String money;
	private String order_time;
	private String remark;
	private String status;
	private String title;
	private String type;

	public String getComplete_time() {
		return complete_time;
	}

	public void setComplete_time(String complete_time) {
		this.complete_time = complete_time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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
}
