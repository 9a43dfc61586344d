/*
 * Holds summary figures as Strings plus a list of SimproRecJindiliInfo rows under obj_list.
 */
package com.raltarel.app.bean;

import java.util.List;

public class SimProJindiliInfo {

	private String gains;
	private String my_amount;
	/**
	 * Null until setObj_list runs; the getter hands back the stored list itself, so changes made
	 * through it alter this object's contents.
	 */
	private List<SimproRecJindiliInfo> obj_list;
	private String total_money;
	private String total_profit;

	public String getGains() {
		return gains;
	}

	public void setGains(String gains) {
		this.gains = gains;
	}

	public String getMy_amount() {
		return my_amount;
	}

	public void setMy_amount(String my_amount) {
		this.my_amount = my_amount;
	}

	/**
	 * Callers iterating the result must handle null when no list was set.
	 */
	public List<SimproRecJindiliInfo> getObj_list() {
		return obj_list;
	}

	public void setObj_list(List<SimproRecJindiliInfo> obj_list) {
		this.obj_list = obj_list;
	}

	public String getTotal_money() {
		return total_money;
	}

	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}

	public String getTotal_profit() {
		return total_profit;
	}

	public void setTotal_profit(String total_profit) {
		this.total_profit = total_profit;
	}
}
