// Stand-in for the Umeng Sina Weibo share content.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.h;

public class n extends BaseShareContent {
	@Override
	public h getTargetPlatform() {
		return h.SINA;
	}
}
