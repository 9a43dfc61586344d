/*
 * Holds one earnings record, order_time and gains, both as Strings that BirGoldRecordAdapter
 * prints without parsing.
 */
package com.raltarel.app.bean;

public class BirthGoldInfo {

	private String order_time;
	private String gains;

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getGains() {
		return gains;
	}

	public void setGains(String gains) {
		this.gains = gains;
	}
}
