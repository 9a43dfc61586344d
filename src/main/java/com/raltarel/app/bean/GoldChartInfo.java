/*
 * Bundles a price series, results of ChartResultsInfo points, with max, min and two Strings,
 * forum_url and theme_content.
 */
package com.raltarel.app.bean;

import java.util.List;

public class GoldChartInfo {

	private String forum_url;
	/**
	 * max and min are stored apart from results; nothing here derives them from the series or
	 * checks that min is at most max, and both read 0.0 until set.
	 */
	private double max;
	private double min;
	private List<ChartResultsInfo> results;
	private String theme_content;

	public String getForum_url() {
		return forum_url;
	}

	public void setForum_url(String forum_url) {
		this.forum_url = forum_url;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public List<ChartResultsInfo> getResults() {
		return results;
	}

	public void setResults(List<ChartResultsInfo> results) {
		this.results = results;
	}

	public String getTheme_content() {
		return theme_content;
	}

	public void setTheme_content(String theme_content) {
		this.theme_content = theme_content;
	}
}
