// Stand-in for the Umeng feedback sync listener (SyncListener).
package com.umeng.fb;

import com.umeng.fb.f.k;

import java.util.List;

public interface e_2 {
	void onReceiveDevReply(List<k> replies);

	void onSendUserReply(List<k> replies);
}
