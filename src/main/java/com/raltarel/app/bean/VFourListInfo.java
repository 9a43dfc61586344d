/*
 * Holds one list entry as Strings plus a showHeader flag. It is Serializable, so an entry can
 * travel whole in a Bundle. With no declared serialVersionUID, changing the field set changes its
 * serial identity.
 */
package com.raltarel.app.bean;

import java.io.Serializable;

public class VFourListInfo implements Serializable {

	private String activity_income;
	private String activity_type;
	private String category;
	private String desc2;
	/**
	 * Rate and income values are text; display can use them directly, but arithmetic needs
	 * parsing.
	 */
	private String except_rate;
	private String name;
	private String o_limit_term;
	private String obj_id;
	private String publish_time;
	/**
	 * server_time and publish_time are both unparsed text; comparing them as times requires
	 * parsing each in the same format.
	 */
	private String server_time;
	private String status;
	private String type;
	/**
	 * The only boolean field; it defaults to false, so isShowHeader returns false until
	 * setShowHeader(true) is called.
	 */
	private boolean showHeader;

	public String getActivity_income() {
		return activity_income;
	}

	public void setActivity_income(String activity_income) {
		this.activity_income = activity_income;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDesc2() {
		return desc2;
	}

	public void setDesc2(String desc2) {
		this.desc2 = desc2;
	}

	public String getExcept_rate() {
		return except_rate;
	}

	public void setExcept_rate(String except_rate) {
		this.except_rate = except_rate;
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

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getServer_time() {
		return server_time;
	}

	public void setServer_time(String server_time) {
		this.server_time = server_time;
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

	public boolean isShowHeader() {
		return showHeader;
	}

	public void setShowHeader(boolean showHeader) {
		this.showHeader = showHeader;
	}
}
