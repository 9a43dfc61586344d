/*
 * Holds arrival_time and release_time as unparsed Strings; any date ordering or arithmetic must
 * parse them first.
 */
package com.raltarel.app.bean;

public class SendTimeInfo {

	private String arrival_time;
	private String release_time;

	public String getArrival_time() {
		return arrival_time;
	}

	public void setArrival_time(String arrival_time) {
		this.arrival_time = arrival_time;
	}

	public String getRelease_time() {
		return release_time;
	}

	public void setRelease_time(String release_time) {
		this.release_time = release_time;
	}
}
