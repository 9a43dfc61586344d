/*
 * Wraps invlist, the InviteRecordChildInfo entries, which stays null until setInvlist runs.
 */
package com.raltarel.app.bean;

import java.util.List;

public class InviteRecordInfo {

	private List<InviteRecordChildInfo> invlist;

	public List<InviteRecordChildInfo> getInvlist() {
		return invlist;
	}

	public void setInvlist(List<InviteRecordChildInfo> invlist) {
		this.invlist = invlist;
	}
}
