/*
 * Holds one record's gains, obj_amount, order_time and releaseDate as Strings.
 */
package com.raltarel.app.bean;

public class SimproRecInfo {

	private String gains;
	private String obj_amount;
	private String order_time;
	/**
	 * The only camelCase field here; its accessors are getReleaseDate and setReleaseDate, unlike
	 * the underscored names beside it.
	 */
	private String releaseDate;

	public String getGains() {
		return gains;
	}

	public void setGains(String gains) {
		this.gains = gains;
	}

	public String getObj_amount() {
		return obj_amount;
	}

	public void setObj_amount(String obj_amount) {
		this.obj_amount = obj_amount;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}
}
