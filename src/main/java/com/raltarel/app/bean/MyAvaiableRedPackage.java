/*
 * Holds three String values, name, red_packet_money and rid, with plain accessors and no
 * validation.
 */
package com.raltarel.app.bean;

public class MyAvaiableRedPackage {

	private String name;
	/**
	 * Stored as text, so any arithmetic must parse it first, and parsing fails on null or empty.
	 */
	private String red_packet_money;
	private String rid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRed_packet_money() {
		return red_packet_money;
	}

	public void setRed_packet_money(String red_packet_money) {
		this.red_packet_money = red_packet_money;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}
}
