/*
 * Holds one row of the list carried by SimProJindiliInfo's obj_list, all ten values as Strings
 * with plain accessors.
 */
package com.raltarel.app.bean;

public class SimproRecJindiliInfo {

	private String end_time;
	private String gains;
	private String name;
	/**
	 * o_status and status are two separate fields; setting one leaves the other untouched, so code
	 * reading a status must pick the right one.
	 */
	private String o_status;
	private String obj_amount;
	private String obj_type;
	private String order_id;
	/**
	 * order_time and end_time are unparsed text, so comparing them as times requires parsing
	 * first.
	 */
	private String order_time;
	private String status;
	/**
	 * Likewise type and obj_type are independent; nothing here keeps them consistent.
	 */
	private String type;

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getGains() {
		return gains;
	}

	public void setGains(String gains) {
		this.gains = gains;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
