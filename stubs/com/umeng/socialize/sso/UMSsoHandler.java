// Stand-in for the Umeng SSO handler base (UMSsoHandler); sign-in itself is not rebuilt.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	/** 授权结果回到 onActivityResult 时的请求码 */
	public final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/**
	 * This body is empty, while Umeng's handler completes the sign-in.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
