/*
 * Pairs a total gains String with a list of BirthGoldInfo details; both stay null until set.
 */
package com.raltarel.app.bean;

import java.util.List;

public class BirthGoldParentInfo {

	/**
	 * 总收益
	 */
	private String gains;

	private List<BirthGoldInfo> details;

	public String getGains() {
		return gains;
	}

	public void setGains(String gains) {
		this.gains = gains;
	}

	public List<BirthGoldInfo> getDetails() {
		return details;
	}

	public void setDetails(List<BirthGoldInfo> details) {
		this.details = details;
	}
}
