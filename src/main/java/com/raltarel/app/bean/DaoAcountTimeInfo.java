/*
 * Carries a single tdate String; its format is not parsed.
 */
package com.raltarel.app.bean;

public class DaoAcountTimeInfo {

	private String tdate;

	public String getTdate() {
		return tdate;
	}

	public void setTdate(String tdate) {
		this.tdate = tdate;
	}

}
