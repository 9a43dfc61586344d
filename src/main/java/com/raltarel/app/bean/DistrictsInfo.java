/*
 * Holds a district's int id and cid plus its districtName; both ints read 0 until set, so 0 cannot
 * be told apart from unset.
 */
package com.raltarel.app.bean;

public class DistrictsInfo {

	private int id;
	private String districtName;
	private int cid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}
}
