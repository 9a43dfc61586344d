// Stand-in for the Umeng share listeners.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.n;

public class SocializeListeners {
	public interface SnsPostListener {
		void onStart();

		void onComplete(h platform, int eCode, n entity);
	}
}
