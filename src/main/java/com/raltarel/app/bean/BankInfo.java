/*
 * Plain row data for selection lists, of which BankListAdapter displays only name.
 */
package com.raltarel.app.bean;

public class BankInfo {

	private String name;
	/**
	 * An int, so it reads 0 until set; value, product_unitcost and to_obj_id are never shown by
	 * that adapter.
	 */
	private int value;
	private String product_unitcost;
	private String to_obj_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getProduct_unitcost() {
		return product_unitcost;
	}

	public void setProduct_unitcost(String product_unitcost) {
		this.product_unitcost = product_unitcost;
	}

	public String getTo_obj_id() {
		return to_obj_id;
	}

	public void setTo_obj_id(String to_obj_id) {
		this.to_obj_id = to_obj_id;
	}
}
