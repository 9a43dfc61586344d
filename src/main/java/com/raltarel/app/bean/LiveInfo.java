/*
 * Holds a single total_amount as an unparsed String, null until set.
 */
package com.raltarel.app.bean;

public class LiveInfo {

	private String total_amount;

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
}
