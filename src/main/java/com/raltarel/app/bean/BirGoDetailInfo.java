/*
 * One row of a detail list: type, amount, times, order id and a title, plus two view flags,
 * showFlag and isFirst, kept alongside them.
 */
package com.raltarel.app.bean;

public class BirGoDetailInfo {

	/**
	 * Text, so test with "0".equals(type) rather than as a number.
	 */
	private String type; // 0收益 1回购

	private String obj_amount; // 金额

	private String complete_time; // 完成时间

	private String order_time; // 购买时间

	private String order_id; // 订单号

	private String  typetitle; //购买期数

	/**
	 * Both flags read false until set.
	 */
	private boolean showFlag; // 是否显示item
	
	private boolean isFirst;// 是否是第一个item
	
	/**
	 * Boolean accessors use the is/set pattern, so the field isFirst pairs with isFirst() and
	 * setFirst().
	 */
	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public boolean isShowFlag() {
		return showFlag;
	}

	public void setShowFlag(boolean showFlag) {
		this.showFlag = showFlag;
	}

	public String getTypetitle() {
		return typetitle;
	}

	public void setTypetitle(String typetitle) {
		this.typetitle = typetitle;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getComplete_time() {
		return complete_time;
	}

	public void setComplete_time(String complete_time) {
		this.complete_time = complete_time;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getObj_amount() {
		return obj_amount;
	}

	public void setObj_amount(String obj_amount) {
		this.obj_amount = obj_amount;
	}
}
