/*
 * Pairs one price with its price_time; price is a double that defaults to 0.0, while the time
 * stays an unparsed String.
 */
package com.raltarel.app.bean;

public class ChartResultsInfo {

	private double price;
	private String price_time;

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getPrice_time() {
		return price_time;
	}

	public void setPrice_time(String price_time) {
		this.price_time = price_time;
	}
}
