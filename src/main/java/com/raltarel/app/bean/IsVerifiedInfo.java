/*
 * Holds is_verified as a String, so test it as text, e.g. "1".
 */
package com.raltarel.app.bean;

public class IsVerifiedInfo {

	// 0未实名 1已实名
	private String is_verified;

	public String getIs_verified() {
		return is_verified;
	}

	public void setIs_verified(String is_verified) {
		this.is_verified = is_verified;
	}

}
