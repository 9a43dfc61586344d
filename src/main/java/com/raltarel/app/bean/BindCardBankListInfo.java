/*
 * Describes one bank a card can be bound with: names, a log field, an info text and money limits,
 * each a String with a plain getter and setter.
 */
package com.raltarel.app.bean;

public class BindCardBankListInfo {

	private String name;
	private String log;
	private String fullname; // 银行全名款
	private String info;
	/**
	 * money_day and money_sgin are also kept as unparsed text.
	 */
	private String money_day;
	private String money_sgin;
	/**
	 * The bind limits are Strings, so parse them before comparing; as text, "500" sorts after
	 * "1000".
	 */
	private String min_bind_money;
	private String max_bind_money;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getMoney_day() {
		return money_day;
	}

	public void setMoney_day(String money_day) {
		this.money_day = money_day;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getMoney_sgin() {
		return money_sgin;
	}

	public void setMoney_sgin(String money_sgin) {
		this.money_sgin = money_sgin;
	}

	public String getMin_bind_money() {
		return min_bind_money;
	}

	public void setMin_bind_money(String min_bind_money) {
		this.min_bind_money = min_bind_money;
	}

	public String getMax_bind_money() {
		return max_bind_money;
	}

	public void setMax_bind_money(String max_bind_money) {
		this.max_bind_money = max_bind_money;
	}

}
