/*
 * Holds a single balance as a String, unparsed and null until set.
 */
package com.raltarel.app.bean;

public class BalanceInfo {

	private String balance;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
