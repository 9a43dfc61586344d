/*
 * Wraps one list of GiansMoneyBoxListInfo entries together with a PageInfo; both are null until
 * set, and this class neither checks nor combines them.
 */
package com.raltarel.app.bean;

import java.util.List;

public class GainForMoneyBoxInfo {

	private List<GiansMoneyBoxListInfo> detail_list;
	private PageInfo pageinfo;

	public List<GiansMoneyBoxListInfo> getDetail_list() {
		return detail_list;
	}

	public void setDetail_list(List<GiansMoneyBoxListInfo> detail_list) {
		this.detail_list = detail_list;
	}

	public PageInfo getPageinfo() {
		return pageinfo;
	}

	public void setPageinfo(PageInfo pageinfo) {
		this.pageinfo = pageinfo;
	}
}
