/*
 * Holds one claimed record as four Strings that CodeListedAdapter shows as they are.
 */
package com.raltarel.app.bean;

public class CodeListedInfo {

	/**
	 * Kept as a String and concatenated rather than parsed, so any text here, including null,
	 * appears in the row.
	 */
	private String gold_amount;
	private String prname;
	private String o_status;
	private String receive_time;

	public String getGold_amount() {
		return gold_amount;
	}

	public void setGold_amount(String gold_amount) {
		this.gold_amount = gold_amount;
	}

	public String getPrname() {
		return prname;
	}

	public void setPrname(String prname) {
		this.prname = prname;
	}

	public String getO_status() {
		return o_status;
	}

	public void setO_status(String o_status) {
		this.o_status = o_status;
	}

	public String getReceive_time() {
		return receive_time;
	}

	public void setReceive_time(String receive_time) {
		this.receive_time = receive_time;
	}
}
