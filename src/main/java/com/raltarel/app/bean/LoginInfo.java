/*
 * Holds a login result: mobile, uid, ukey and userName as Strings, and uFrom as an int.
 */
package com.raltarel.app.bean;

public class LoginInfo {

	private String mobile;
	private String uid;
	private String ukey;
	private String userName;
	private int uFrom;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * The accessors keep the field's lowercase u, giving getuFrom and setuFrom; uFrom reads 0
	 * until set.
	 */
	public int getuFrom() {
		return uFrom;
	}

	public void setuFrom(int uFrom) {
		this.uFrom = uFrom;
	}
}
