/*
 * Wraps a code_list of CodeListingInfo, null until setCode_list is called.
 */
package com.raltarel.app.bean;

import java.util.List;

public class CodeParentInfo {

	/**
	 * 作为第一个对象
	 */
	private List<CodeListingInfo> code_list;

	public List<CodeListingInfo> getCode_list() {
		return code_list;
	}

	public void setCode_list(List<CodeListingInfo> code_list) {
		this.code_list = code_list;
	}

}
