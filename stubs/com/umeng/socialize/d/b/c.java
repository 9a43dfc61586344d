// Stand-in for the Umeng WeChat share content.
package com.umeng.socialize.d.b;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.media.BaseShareContent;

public class c extends BaseShareContent {
	@Override
	public h getTargetPlatform() {
		return h.WEIXIN;
	}
}
