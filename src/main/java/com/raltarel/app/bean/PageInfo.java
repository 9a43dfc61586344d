/*
 * Holds paging figures for a list response: total count, page count, current page and page size,
 * each as a String with a plain getter and setter. Nothing checks that page stays within page_sum
 * or that the four figures agree.
 */
package com.raltarel.app.bean;

public class PageInfo {

	 
	private String total;//总数量
	private String page_sum;//总页数
	private String page;//当前页码
	private String limit_num;//页面显示数量

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getPage_sum() {
		return page_sum;
	}

	public void setPage_sum(String page_sum) {
		this.page_sum = page_sum;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getLimit_num() {
		return limit_num;
	}

	public void setLimit_num(String limit_num) {
		this.limit_num = limit_num;
	}
}
