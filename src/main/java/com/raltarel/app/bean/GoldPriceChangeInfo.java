/*
 * Carries the result of a gold price check: a change flag, the received and latest prices, a
 * goldprice value and a message.
 */
package com.raltarel.app.bean;

public class GoldPriceChangeInfo {

	/**
	 * Starts as "", not null, so an unset flag matches neither "0" nor "1"; only recv_gold_price
	 * starts as null.
	 */
	private String gold_is_change = ""; // "0未改价，1改价"
	private String recv_gold_price; // "如果有改价，用户接收的最新金价"
	private String gold_price = ""; // 最近一次金价格
	/**
	 * goldprice and gold_price are distinct fields.
	 */
	private String goldprice = "";
	private String message = "";

	public String getGoldprice() {
		return goldprice;
	}

	public void setGoldprice(String goldprice) {
		this.goldprice = goldprice;
	}

	public String getGold_is_change() {
		return gold_is_change;
	}

	public void setGold_is_change(String gold_is_change) {
		this.gold_is_change = gold_is_change;
	}

	public String getGold_price() {
		return gold_price;
	}

	public void setGold_price(String gold_price) {
		this.gold_price = gold_price;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRecv_gold_price() {
		return recv_gold_price;
	}

	public void setRecv_gold_price(String recv_gold_price) {
		this.recv_gold_price = recv_gold_price;
	}

}
