/*
 * One dated entry: gdate as a String, with rate and gain100 as doubles that read 0.0 when never
 * set.
 */
package com.raltarel.app.bean;

public class LiveGainPerYearListInfo {

	private String gdate; // 时间
	private double rate; // 日收益
	private double gain100; // 100收益

	public String getGdate() {
		return gdate;
	}

	public void setGdate(String gdate) {
		this.gdate = gdate;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public double getGain100() {
		return gain100;
	}

	public void setGain100(double gain100) {
		this.gain100 = gain100;
	}

}
