/*
 * Describes one product entry: name, type, rate, limits and risk, plus banner and entrance Strings
 * and a nested FreshInfo. Every field except fresh is a String with a plain getter and setter, so
 * nothing is parsed or checked, and all fields read null until set.
 */
package com.raltarel.app.bean;

public class HotInfo {

	/**
	 * Text, so a reader needing a number must parse it and handle null or non-numeric input
	 * itself.
	 */
	private String except_rate;
	/**
	 * The only non-String field; its getter returns the held reference, so changes made through it
	 * show up in this object.
	 */
	private FreshInfo fresh;
	/**
	 * The three fresh_ fields mirror left_banner, left_entrance and right_banner; there is no
	 * fresh_ counterpart for right_entrance.
	 */
	private String fresh_left_banner;
	private String fresh_left_entrance;
	private String fresh_right_banner;
	private String left_banner;
	private String left_entrance;
	/**
	 * limit_low and limit_term sit beside o_limit_term; nothing here relates the two term fields
	 * or checks the low limit.
	 */
	private String limit_low;
	private String limit_term;
	private String name;
	private String o_limit_term;
	/**
	 * obj_id and obj_type are plain Strings and are not tied to any other class in this package.
	 */
	private String obj_id;
	private String obj_type;
	private String right_banner;
	private String right_entrance;
	private String risk;
	private String type;

	public String getExcept_rate() {
		return except_rate;
	}

	public void setExcept_rate(String except_rate) {
		this.except_rate = except_rate;
	}

	public FreshInfo getFresh() {
		return fresh;
	}

	public void setFresh(FreshInfo fresh) {
		this.fresh = fresh;
	}

	public String getFresh_left_banner() {
		return fresh_left_banner;
	}

	public void setFresh_left_banner(String fresh_left_banner) {
		this.fresh_left_banner = fresh_left_banner;
	}

	public String getFresh_left_entrance() {
		return fresh_left_entrance;
	}

	public void setFresh_left_entrance(String fresh_left_entrance) {
		this.fresh_left_entrance = fresh_left_entrance;
	}

	public String getFresh_right_banner() {
		return fresh_right_banner;
	}

	public void setFresh_right_banner(String fresh_right_banner) {
		this.fresh_right_banner = fresh_right_banner;
	}

	public String getLeft_banner() {
		return left_banner;
	}

	public void setLeft_banner(String left_banner) {
		this.left_banner = left_banner;
	}

	public String getLeft_entrance() {
		return left_entrance;
	}

	public void setLeft_entrance(String left_entrance) {
		this.left_entrance = left_entrance;
	}

	public String getLimit_low() {
		return limit_low;
	}

	public void setLimit_low(String limit_low) {
		this.limit_low = limit_low;
	}

	public String getLimit_term() {
		return limit_term;
	}

	public void setLimit_term(String limit_term) {
		this.limit_term = limit_term;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getObj_type() {
		return obj_type;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

	public String getRight_banner() {
		return right_banner;
	}

	public void setRight_banner(String right_banner) {
		this.right_banner = right_banner;
	}

	public String getRight_entrance() {
		return right_entrance;
	}

	public void setRight_entrance(String right_entrance) {
		this.right_entrance = right_entrance;
	}

	public String getRisk() {
		return risk;
	}

	public void setRisk(String risk) {
		this.risk = risk;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
