/*
 * Holds a single next_open_time String, unparsed and null until set.
 */
package com.raltarel.app.bean;

public class IsCloseInfo {

	private String next_open_time;

	public String getNext_open_time() {
		return next_open_time;
	}

	public void setNext_open_time(String next_open_time) {
		this.next_open_time = next_open_time;
	}
}
