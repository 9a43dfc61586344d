// Stand-in for the Umeng WeChat moments share content.
package com.umeng.socialize.d.b;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.media.BaseShareContent;

public class a_2 extends BaseShareContent {
	@Override
	public h getTargetPlatform() {
		return h.WEIXIN_CIRCLE;
	}
}
