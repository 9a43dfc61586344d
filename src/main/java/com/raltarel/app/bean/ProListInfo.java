/*
 * Holds one row of a product list: product id, name, status codes, rate, term and time fields as
 * Strings, plus an isShowHeader flag. Accessors only store and return values, and the flag is a
 * primitive that starts false. Like ProDetailInfo it is Serializable with a computed serial
 * version, so field changes break previously serialized copies. The two classes share field names
 * such as obj_id, status and o_limit_term, but they are unrelated types with no conversion between
 * them.
 */
package com.raltarel.app.bean;

import java.io.Serializable;

public class ProListInfo implements Serializable{

	private String server_time;
	
	/**
	 * The getter isShowHeader and setter setShowHeader give the bean property name "showHeader"
	 * rather than "isShowHeader", which matters to any code that maps values by property name.
	 */
	private boolean isShowHeader;
	
	public boolean isShowHeader() {
		return isShowHeader;
	}
	public String getServer_time() {
		return server_time;
	}
	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}
	public String getPublish_time() {
		return publish_time;
	}
	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}
	public void setShowHeader(boolean isShowHeader) {
		this.isShowHeader = isShowHeader;
	}
	/**
	 * Because publish_time is plain text, checking whether a product is published means inspecting
	 * the string. Handle null before calling any method on it.
	 */
	private String publish_time;//发布时间  以此判断是否已发布['未显示','新品即将上架']
	
	private String limit_term;
	public String getLimit_term() {
		return limit_term;
	}
	public void setLimit_term(String limit_term) {
		this.limit_term = limit_term;
	}
	public String getO_limit_term() {
		return o_limit_term;
	}
	public void setO_limit_term(String o_limit_term) {
		this.o_limit_term = o_limit_term;
	}
	//投资期限-固定传营销期限
	private String o_limit_term;
	private String obj_id;//产品ID
	
	public String getObj_id() {
		return obj_id;
	}
	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}
	/**
	 * status is text, so compare codes as strings. For example, "1".equals(getStatus()) is true
	 * for an open product and simply false, not an exception, when status is null.
	 */
	private String status;//投资状态(1=开放中，2=待开放，3=已售完，7=下线)
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	private String except_rate;//预期年化收益率
	private String gain100;
	private String gdate;//到期日 产品详情使用；
	/**
	 * type is compared the same way as status, as text such as "1" or "2". Nothing rejects a value
	 * outside the listed codes.
	 */
	private String type;//产品类型1=足金，2=线金）
	
	
	public String getExcept_rate() {
		return except_rate;
	}
	public void setExcept_rate(String except_rate) {
		this.except_rate = except_rate;
	}
	public String getGain100() {
		return gain100;
	}
	public void setGain100(String gain100) {
		this.gain100 = gain100;
	}
	public String getGdate() {
		return gdate;
	}
	public void setGdate(String gdate) {
		this.gdate = gdate;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
	
	
	/**
	 * None of the coded fields below is checked against its listed values. An unlisted code such
	 * as "5" is stored and returned unchanged, so display code needs a fallback case.
	 */
	private String interest_type;//   利息计算方式，1=出借期限内至该项目到期日采用复利计算利息2=出借期限内，任一项目到期时利息即时进入用户投资账户
	private String pay_rate_method;//   派息方式1=产品到期日后即时付息，2=到期付本付息，3=按季付息，4=按月付息
	private String publish_method;//   发布方式1=自动发布，2=手动发布
	private String o_status;//o_status   成交状态[投资->成交状态(1=成交中，2=现金撮合，3=私下交易，4=现金售完， 7=已回赎)]
	private String name;// 产品名称（项目，产品名称）name
	public String getInterest_type() {
		return interest_type;
	}
	public void setInterest_type(String interest_type) {
		this.interest_type = interest_type;
	}
	public String getPay_rate_method() {
		return pay_rate_method;
	}
	public void setPay_rate_method(String pay_rate_method) {
		this.pay_rate_method = pay_rate_method;
	}
	public String getPublish_method() {
		return publish_method;
	}
	public void setPublish_method(String publish_method) {
		this.publish_method = publish_method;
	}
	public String getO_status() {
		return o_status;
	}
	public void setO_status(String o_status) {
		this.o_status = o_status;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
