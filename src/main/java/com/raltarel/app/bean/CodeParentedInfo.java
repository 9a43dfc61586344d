/*
 * Same shape as CodeParentInfo, but its code_list holds CodeListedInfo items.
 */
package com.raltarel.app.bean;

import java.util.List;

public class CodeParentedInfo {
	
	/**
	 * 作为其他对象
	 */
	private List<CodeListedInfo> code_list;

	public List<CodeListedInfo> getCode_list() {
		return code_list;
	}

	public void setCode_list(List<CodeListedInfo> code_list) {
		this.code_list = code_list;
	}

}
