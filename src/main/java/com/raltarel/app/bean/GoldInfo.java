/*
 * Holds one goldprice value as an unparsed String, null until set.
 */
package com.raltarel.app.bean;

public class GoldInfo {

	private String goldprice;

	public String getGoldprice() {
		return goldprice;
	}

	public void setGoldprice(String goldprice) {
		this.goldprice = goldprice;
	}
}
