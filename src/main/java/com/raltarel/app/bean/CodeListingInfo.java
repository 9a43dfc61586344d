/*
 * Holds one listing entry as five Strings with plain accessors and no logic.
 */
package com.raltarel.app.bean;

public class CodeListingInfo {

	/**
	 * Shares gold_amount, o_status and prname with CodeListedInfo, but carries code and
	 * invalidate_time where that class has receive_time.
	 */
	private String code;
	private String gold_amount;
	/**
	 * All five fields read null until their setters run.
	 */
	private String invalidate_time;
	private String o_status;
	private String prname;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getGold_amount() {
		return gold_amount;
	}

	public void setGold_amount(String gold_amount) {
		this.gold_amount = gold_amount;
	}

	public String getInvalidate_time() {
		return invalidate_time;
	}

	public void setInvalidate_time(String invalidate_time) {
		this.invalidate_time = invalidate_time;
	}

	public String getO_status() {
		return o_status;
	}

	public void setO_status(String o_status) {
		this.o_status = o_status;
	}

	public String getPrname() {
		return prname;
	}

	public void setPrname(String prname) {
		this.prname = prname;
	}
}
