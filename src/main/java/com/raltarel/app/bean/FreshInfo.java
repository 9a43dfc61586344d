/*
 * Holds one product entry's display and purchase fields: name, rate, terms, type, risk, purchase
 * limits, obj_id and activity data. Every field is a String with a getter and setter, and nothing
 * here is parsed or checked.
 */
package com.raltarel.app.bean;

public class FreshInfo {

	private String name;

	/**
	 * Kept as text, so parse a rate before any arithmetic.
	 */
	private String except_rate;

	/**
	 * limit_term and o_limit_term are separate fields; setting one does not change the other.
	 */
	private String limit_term;

	private String interest_desc;

	private String obj_type;

	private String risk;

	private String user_limit_type;

	/**
	 * Read together with user_limit_type; as a String, "100" must be parsed before it can be
	 * compared with an amount.
	 */
	private String limit_low;

	private String o_limit_term;

	private String obj_id;
	/**
	 * activity and activity_name are independent; nothing here keeps them consistent.
	 */
	private String activity;
	private String activity_name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExcept_rate() {
		return except_rate;
	}

	public void setExcept_rate(String except_rate) {
		this.except_rate = except_rate;
	}

	public String getLimit_term() {
		return limit_term;
	}

	public void setLimit_term(String limit_term) {
		this.limit_term = limit_term;
	}

	public String getInterest_desc() {
		return interest_desc;
	}

	public void setInterest_desc(String interest_desc) {
		this.interest_desc = interest_desc;
	}

	public String getObj_type() {
		return obj_type;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

	public String getRisk() {
		return risk;
	}

	public void setRisk(String risk) {
		this.risk = risk;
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

	public String getO_limit_term() {
		return o_limit_term;
	}

	public void setO_limit_term(String o_limit_term) {
		this.o_limit_term = o_limit_term;
	}

	public String getObj_id() {
		return obj_id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}
}
