/*
 * Holds one list row of nine String values with plain accessors and no checks.
 */
package com.raltarel.app.bean;

public class TotalMoneyListInfo {

	/**
	 * money_amount and obj_amount are text; totalling rows requires parsing each value, and a null
	 * or empty one throws during parsing.
	 */
	private String money_amount;
	private String name;
	private String o_status;
	/**
	 * o_type and type, like o_status and obj_type, are separate fields; none is derived from
	 * another, so readers must choose the intended one.
	 */
	private String o_type;
	private String obj_amount;
	private String obj_type;
	private String order_id;
	private String order_time;
	private String type;

	public String getMoney_amount() {
		return money_amount;
	}

	public void setMoney_amount(String money_amount) {
		this.money_amount = money_amount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getO_status() {
		return o_status;
	}

	public void setO_status(String o_status) {
		this.o_status = o_status;
	}

	public String getO_type() {
		return o_type;
	}

	public void setO_type(String o_type) {
		this.o_type = o_type;
	}

	public String getObj_amount() {
		return obj_amount;
	}

	public void setObj_amount(String obj_amount) {
		this.obj_amount = obj_amount;
	}

	public String getObj_type() {
		return obj_type;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
