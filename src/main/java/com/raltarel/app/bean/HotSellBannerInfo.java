/*
 * Pairs a fresh_banner String with a gotoUrl String; neither is validated, and both are null until
 * set.
 */
package com.raltarel.app.bean;

public class HotSellBannerInfo {

	private String fresh_banner;
	private String gotoUrl;

	public String getFresh_banner() {
		return fresh_banner;
	}

	public void setFresh_banner(String fresh_banner) {
		this.fresh_banner = fresh_banner;
	}

	public String getGotoUrl() {
		return gotoUrl;
	}

	public void setGotoUrl(String gotoUrl) {
		this.gotoUrl = gotoUrl;
	}
}
