/*
 * Pairs an int left_time, 0 when unset, with a message String; nothing here counts it down.
 */
package com.raltarel.app.bean;

public class LeftTime {

	private int left_time;

	private String message;

	public int getLeft_time() {
		return left_time;
	}

	public void setLeft_time(int left_time) {
		this.left_time = left_time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
