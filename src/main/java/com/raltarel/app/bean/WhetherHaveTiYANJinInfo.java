/*
 * Holds amount, daysCount and status as Strings; daysCount is text, so counting with it needs
 * parsing, which throws on null.
 */
package com.raltarel.app.bean;

public class WhetherHaveTiYANJinInfo {

	private String amount;
	private String daysCount;
	private String status;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDaysCount() {
		return daysCount;
	}

	public void setDaysCount(String daysCount) {
		this.daysCount = daysCount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
