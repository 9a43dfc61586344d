/*
 * One income list row: type, amount, completion time, order id, vtitle and goldnum, all Strings
 * with plain accessors.
 */
package com.raltarel.app.bean;

public class IncomListChildInfo {

	/**
	 * A String, so "0" and "00" are different values.
	 */
	private String type; // 0 收益 1回购

	/**
	 * obj_amount and goldnum are text; parse them before any arithmetic.
	 */
	private String obj_amount; // 金额

	private String complete_time; // 完成时间

	private String order_id;

	/**
	 * Stored as given; nothing here builds it from other fields.
	 */
	private String vtitle;

	private String goldnum;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getObj_amount() {
		return obj_amount;
	}

	public void setObj_amount(String obj_amount) {
		this.obj_amount = obj_amount;
	}

	public String getComplete_time() {
		return complete_time;
	}

	public void setComplete_time(String complete_time) {
		this.complete_time = complete_time;
	}

	public String getVtitle() {
		return vtitle;
	}

	public void setVtitle(String vtitle) {
		this.vtitle = vtitle;
	}

	public String getGoldnum() {
		return goldnum;
	}

	public void setGoldnum(String goldnum) {
		this.goldnum = goldnum;
	}
}
