/*
 * Wraps results, the LiveGainPerYearListInfo entries, null until setResults is called.
 */
package com.raltarel.app.bean;

import java.util.List;

public class LiveGainPerYearInfo {
	private List<LiveGainPerYearListInfo> results;

	public List<LiveGainPerYearListInfo> getResults() {
		return results;
	}

	public void setResults(List<LiveGainPerYearListInfo> results) {
		this.results = results;
	}
}
