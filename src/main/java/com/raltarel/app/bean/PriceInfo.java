/*
 * Holds a day's price figures. It mixes primitive numbers (h_price, d_price, status) with String
 * fields (h_gains, d_drop); the accessors only store and return values.
 */
package com.raltarel.app.bean;

public class PriceInfo{

	 
	 /**
	  * Because these are primitives, the two prices read 0.0 and status reads 0 when never set, so
	  * a real zero cannot be told from a missing value. The String fields read null instead.
	  */
	 private double h_price;//当天最高价
     private  double d_price;//	当日最低价
     private  String	h_gains;//昨收换算的涨幅 
     private  int	status;//交易状态

     private String d_drop;//昨收换算的跌点

	public double getH_price() {
		return h_price;
	}

	public void setH_price(double h_price) {
		this.h_price = h_price;
	}

	public double getD_price() {
		return d_price;
	}

	public void setD_price(double d_price) {
		this.d_price = d_price;
	}

	public String getH_gains() {
		return h_gains;
	}

	public void setH_gains(String h_gains) {
		this.h_gains = h_gains;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getD_drop() {
		return d_drop;
	}

	public void setD_drop(String d_drop) {
		this.d_drop = d_drop;
	}
}
