/*
 * Holds four summary values as Strings with plain accessors.
 */
package com.raltarel.app.bean;

public class SimProInfo {

	private String gains_total;
	private String profit_money;
	/**
	 * total and total_money are independent fields; setting one never changes the other, and
	 * nothing here checks that they agree.
	 */
	private String total;
	private String total_money;

	public String getGains_total() {
		return gains_total;
	}

	public void setGains_total(String gains_total) {
		this.gains_total = gains_total;
	}

	public String getProfit_money() {
		return profit_money;
	}

	public void setProfit_money(String profit_money) {
		this.profit_money = profit_money;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotal_money() {
		return total_money;
	}

	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}
}
