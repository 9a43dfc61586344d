/*
 * Holds buy and sell prices as Strings; nothing here parses or compares them.
 */
package com.raltarel.app.bean;

public class GoldPriceInfo {

	private String buy;
	private String sell;

	public String getBuy() {
		return buy;
	}

	public void setBuy(String buy) {
		this.buy = buy;
	}

	public String getSell() {
		return sell;
	}

	public void setSell(String sell) {
		this.sell = sell;
	}
}
