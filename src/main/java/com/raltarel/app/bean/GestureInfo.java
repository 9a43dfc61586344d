/*
 * Holds a stored gesture record: int id and status, plus gesturepass and uid as Strings.
 */
package com.raltarel.app.bean;

public class GestureInfo {

	private int id;
	private String gesturepass;
	/**
	 * An int with no constants defined here, so it reads 0 until set.
	 */
	private int status;
	private String uid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGesturepass() {
		return gesturepass;
	}

	public void setGesturepass(String gesturepass) {
		this.gesturepass = gesturepass;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
