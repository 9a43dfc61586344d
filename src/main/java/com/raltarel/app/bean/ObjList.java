/*
 * Holds one row of object data as mostly String values with plain accessors; nothing is computed
 * or checked here.
 */
package com.raltarel.app.bean;

public class ObjList {

	private String except_rate;
	private String gains;
	private String limit_term;
	private String my_amount;
	private String obj_id;
	private String obj_name;
	private String obj_type;
	/**
	 * The only numeric field; an int defaults to 0 when never set, so an unset status reads the
	 * same as an explicit 0.
	 */
	private int status;
	/**
	 * Amount and rate fields such as this are text, so sums or comparisons require parsing, which
	 * throws on null or empty strings.
	 */
	private String total_amount;

	public String getExcept_rate() {
		return except_rate;
	}

	public void setExcept_rate(String except_rate) {
		this.except_rate = except_rate;
	}

	public String getGains() {
		return gains;
	}

	public void setGains(String gains) {
		this.gains = gains;
	}

	public String getLimit_term() {
		return limit_term;
	}

	public void setLimit_term(String limit_term) {
		this.limit_term = limit_term;
	}

	public String getMy_amount() {
		return my_amount;
	}

	public void setMy_amount(String my_amount) {
		this.my_amount = my_amount;
	}

	public String getObj_id() {
		return obj_id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public String getObj_name() {
		return obj_name;
	}

	public void setObj_name(String obj_name) {
		this.obj_name = obj_name;
	}

	public String getObj_type() {
		return obj_type;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
}
