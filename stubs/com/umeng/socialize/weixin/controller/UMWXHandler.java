// Stand-in for the Umeng WeChat handler (friends, or moments with setToCircle).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
		super(5658);
	}

	/**
	 * Ignored here, while Umeng's switches to moments.
	 */
	public void setToCircle(boolean circle) {
	}
}
