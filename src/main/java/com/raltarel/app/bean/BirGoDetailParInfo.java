/*
 * Groups a gains value with the BirGoDetailInfo rows it goes with; details stays null until set.
 */
package com.raltarel.app.bean;

import java.util.List;

public class BirGoDetailParInfo {
	
	/**
	 * 收益
	 */
	private String gains;

	private List<BirGoDetailInfo> details;

	public String getGains() {
		return gains;
	}

	public void setGains(String gains) {
		this.gains = gains;
	}

	public List<BirGoDetailInfo> getDetails() {
		return details;
	}

	public void setDetails(List<BirGoDetailInfo> details) {
		this.details = details;
	}
}
