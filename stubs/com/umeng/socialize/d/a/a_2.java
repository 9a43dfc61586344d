// Stand-in for the Umeng WeChat handler (friends, or moments with setToCircle).
package com.umeng.socialize.d.a;

import android.content.Context;

import com.umeng.socialize.sso.x;

public class a_2 extends x {
	public a_2(Context context, String appId, String appSecret) {
		super(5658);
	}

	public void setToCircle(boolean circle) {
	}
}
