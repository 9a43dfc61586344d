/*
 * Holds one snapshot of a user's gold holdings as plain getter/setter pairs, along with a list of
 * MyGoldListInfo entries. Every amount is kept as a String. No method converts, checks or links
 * values: each getter returns exactly what its setter last stored. A field that was never set
 * stays null, or false for isnewuser. Callers doing arithmetic must parse the text themselves and
 * handle null or non-numeric values. Not every field is declared at the top; bonus_last_month and
 * bonus_totle come after their accessors, which Java allows.
 */
package com.raltarel.app.bean;

import java.util.List;

public class MyGoldInfo {


	/**
	 * The list is kept by reference exactly as passed to setMypro, and getMypro returns that same
	 * list, so changes made through either side show on the other. It is null until set.
	 */
	private List<MyGoldListInfo> mypro;

	//加息后的可售金额（可售金额+冻结中）
	private String can_sell_amount;
	//可转让额度
	private String can_ex_amount;
	//剩余金额
	private String price;
	//金币总价值
	private String total_money;
	
	/**
	 * Like the amounts, yesterday and rank are raw text, and rank is never parsed. Ordering by it
	 * as a String puts "10" before "9", so convert it first if a numeric order is needed.
	 */
	private String yesterday;
	private String rank;
	
	//累计出借
	private String object_total;
	//累计收益
	private String object_gains;
	// 回本钱    v1_money
	private String v1_money;
	//现存收益
	private String profit_money;
	private String bonus_yesterday;
	private String seven_day;
	private String yields;
	
	
	private String test;
	
	/**
	 * These four fields are independent of object_total, object_gains and each other. Their
	 * accessors sit just after mypro's, but nothing keeps the values consistent; each holds
	 * whatever was last set.
	 */
	private String user_object_total;
	private String live_object_gains;
	private String live_object_total;
	private String user_object_gains_total;
	
	private String balance;
	/**
	 * Being a primitive, isnewuser reads false when never set, so a new-user check cannot tell
	 * "not sent" from "not new". The getter is named isIsnewuser, which makes the bean-style
	 * property name "isnewuser".
	 */
	private boolean isnewuser;
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public boolean isIsnewuser() {
		return isnewuser;
	}
	public void setIsnewuser(boolean isnewuser) {
		this.isnewuser = isnewuser;
	}
	public List<MyGoldListInfo> getMypro() {
		return mypro;
	}
	public void setMypro(List<MyGoldListInfo> mypro) {
		this.mypro = mypro;
	}

	public String getUser_object_total() {
		return user_object_total;
	}
	public void setUser_object_total(String user_object_total) {
		this.user_object_total = user_object_total;
	}
	public String getLive_object_gains() {
		return live_object_gains;
	}
	public void setLive_object_gains(String live_object_gains) {
		this.live_object_gains = live_object_gains;
	}
	public String getLive_object_total() {
		return live_object_total;
	}
	public void setLive_object_total(String live_object_total) {
		this.live_object_total = live_object_total;
	}
	public String getUser_object_gains_total() {
		return user_object_gains_total;
	}
	public void setUser_object_gains_total(String user_object_gains_total) {
		this.user_object_gains_total = user_object_gains_total;
	}
	
	//累计金币资产
	private String total;
	//累计收益
	private String gains_total;
	//冻结金额
	private String frozen_amount;
	
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getGains_total() {
		return gains_total;
	}
	public void setGains_total(String gains_total) {
		this.gains_total = gains_total;
	}
	public String getFrozen_amount() {
		return frozen_amount;
	}
	public void setFrozen_amount(String frozen_amount) {
		this.frozen_amount = frozen_amount;
	}
	public String getCan_sell_amount() {
		return can_sell_amount;
	}
	public void setCan_sell_amount(String can_sell_amount) {
		this.can_sell_amount = can_sell_amount;
	}
	public String getCan_ex_amount() {
		return can_ex_amount;
	}
	public void setCan_ex_amount(String can_ex_amount) {
		this.can_ex_amount = can_ex_amount;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTotal_money() {
		return total_money;
	}
	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}

	public String getYesterday() {
		return yesterday;
	}
	public void setYesterday(String yesterday) {
		this.yesterday = yesterday;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getObject_total() {
		return object_total;
	}
	public void setObject_total(String object_total) {
		this.object_total = object_total;
	}
	public String getObject_gains() {
		return object_gains;
	}
	public void setObject_gains(String object_gains) {
		this.object_gains = object_gains;
	}
	public String getV1_money() {
		return v1_money;
	}
	public void setV1_money(String v1_money) {
		this.v1_money = v1_money;
	}
	public String getProfit_money() {
		return profit_money;
	}
	public void setProfit_money(String profit_money) {
		this.profit_money = profit_money;
	}
	public String getTest() {
		return test;
	}
	public void setTest(String test) {
		this.test = test;
	}
	public String getBonus_yesterday() {
		return bonus_yesterday;
	}
	public void setBonus_yesterday(String bonus_yesterday) {
		this.bonus_yesterday = bonus_yesterday;
	}
	public String getBonus_last_month() {
		return bonus_last_month;
	}
	public void setBonus_last_month(String bonus_last_month) {
		this.bonus_last_month = bonus_last_month;
	}
	public String getBonus_totle() {
		return bonus_totle;
	}
	public void setBonus_totle(String bonus_totle) {
		this.bonus_totle = bonus_totle;
	}
	/**
	 * These fields are declared after the accessors that use them. Java resolves fields across the
	 * whole class, so moving them changes nothing.
	 */
	private String bonus_last_month;
	private String bonus_totle;
	public String getSeven_day() {
		return seven_day;
	}
	public void setSeven_day(String seven_day) {
		this.seven_day = seven_day;
	}
	public String getYields() {
		return yields;
	}
	public void setYields(String yields) {
		this.yields = yields;
	}

}
