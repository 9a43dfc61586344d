/*
 * Carries two Strings, out_trade_no and ticket, with plain accessors and no validation; both are
 * null until set.
 */
package com.raltarel.app.bean;

public class AdvanceInfo {

	private String out_trade_no;
	private String ticket;

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
}
