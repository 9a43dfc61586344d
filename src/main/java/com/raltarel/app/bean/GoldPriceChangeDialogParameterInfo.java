/*
 * Gathers the values a gold price change dialog shows: the focus, current and order prices,
 * deduction, gram weight, pay amount, and the amounts after the price change. Apart from the int
 * currentFocus, every value is a String, and the class computes none of them from the others.
 */
package com.raltarel.app.bean;

public class GoldPriceChangeDialogParameterInfo {

	// 当前焦点
	private int currentFocus;

	// 当前金价
	private String currentGoldPrice;

	// 下单时金价
	private String orderPrice;

	// 掉扣金额
	private String dikouMoney;

	// 购买克重
	private String buyGram;

	// 支付金额
	private String payMoney;

	// 改价后的实际支付金额
	private String laterRealPayMoney;

	/**
	 * Returns 0 if setCurrentFocus was never called.
	 */
	public int getCurrentFocus() {
		return currentFocus;
	}

	public void setCurrentFocus(int currentFocus) {
		this.currentFocus = currentFocus;
	}

	public String getCurrentGoldPrice() {
		return currentGoldPrice;
	}

	public void setCurrentGoldPrice(String currentGoldPrice) {
		this.currentGoldPrice = currentGoldPrice;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getDikouMoney() {
		return dikouMoney;
	}

	public void setDikouMoney(String dikouMoney) {
		this.dikouMoney = dikouMoney;
	}

	public String getBuyGram() {
		return buyGram;
	}

	public void setBuyGram(String buyGram) {
		this.buyGram = buyGram;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	/**
	 * laterSubMoney and laterGram are declared among the methods but behave like the other fields.
	 */
	private String laterSubMoney;

	public String getLaterSubMoney() {
		return laterSubMoney;
	}

	public void setLaterSubMoney(String laterSubMoney) {
		this.laterSubMoney = laterSubMoney;
	}

	public String getLaterRealPayMoney() {
		return laterRealPayMoney;
	}

	/**
	 * Stored as given; it is not derived from payMoney or the prices, so the caller must set it.
	 */
	public void setLaterRealPayMoney(String laterRealPayMoney) {
		this.laterRealPayMoney = laterRealPayMoney;
	}

	private String laterGram;

	public String getLaterGram() {
		return laterGram;
	}

	public void setLaterGram(String laterGram) {
		this.laterGram = laterGram;
	}

}
