// Stand-in for the Umeng QQ share content.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.h;

public class g extends BaseShareContent {
	@Override
	public h getTargetPlatform() {
		return h.QQ;
	}
}
