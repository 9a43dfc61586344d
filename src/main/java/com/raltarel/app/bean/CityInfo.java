/*
 * Holds a city's int id and pid, both 0 until set, and its cityname String; nothing here checks
 * pid against other records.
 */
package com.raltarel.app.bean;

public class CityInfo {

	private int id;
	private int pid;
	private String cityname;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
}
