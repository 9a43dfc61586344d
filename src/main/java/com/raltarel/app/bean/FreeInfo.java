/*
 * Holds fee_sell and sell as Strings and sell_rate as a double; nothing here computes one from the
 * others, so they can disagree.
 */
package com.raltarel.app.bean;

public class FreeInfo {

	private String fee_sell;
	private String sell;
	private double sell_rate;

	public String getFee_sell() {
		return fee_sell;
	}

	public void setFee_sell(String fee_sell) {
		this.fee_sell = fee_sell;
	}

	public String getSell() {
		return sell;
	}

	public void setSell(String sell) {
		this.sell = sell;
	}

	public double getSell_rate() {
		return sell_rate;
	}

	public void setSell_rate(double sell_rate) {
		this.sell_rate = sell_rate;
	}
}
