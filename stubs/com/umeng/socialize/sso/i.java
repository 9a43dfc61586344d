// Stand-in for the Umeng Sina Weibo SSO handler.
package com.umeng.socialize.sso;

public class i extends x {
	public i() {
		super(5650);
	}
}
