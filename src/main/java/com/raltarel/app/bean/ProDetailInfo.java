/*
 * Holds one product's detail record as sixty-six String fields with getter/setter pairs and no
 * logic of its own. It implements Serializable with no declared serialVersionUID, so the runtime
 * computes one from the class shape. Adding or removing a field therefore makes previously
 * serialized copies fail to load. Fields are declared at the top, between accessors (obj_type,
 * limit_mess, start_time) and at the bottom (except_rate through creator); their position does not
 * affect behaviour. Every field starts null, and no getter supplies a default.
 */
package com.raltarel.app.bean;

import java.io.Serializable;

public class ProDetailInfo implements Serializable {

	/**
	 * id and obj_id are two separate fields with separate accessors. Nothing keeps them equal, so
	 * read the one the caller actually set.
	 */
	private String id;
	private String desc;
	private String name;
	private String unit;
	private String data;
	private String limit_low;
	private String gdate;
	/**
	 * The URL fields (protocol_url, extension_url, product_url, activity_url) are kept exactly as
	 * given, with no format or null check in this class.
	 */
	private String protocol_url;
	
	private String type;
	private String gain100;
	private String extension_name;
	private String extension_url;
	/**
	 * Each *_mess field (one_buy_mess, limit_low_mess, limit_mess, mess) is set separately from
	 * the field it sits beside. Nothing here keeps a message and its value consistent.
	 */
	private String one_buy;
	private String one_buy_mess;
	private String surplus;
	
	private String start_interest;
	private String supplier;
	private String risk;
	private String weight;
	private String product_url;
	private String obj_id;
	private String limit_low_mess;
	private String purchase_amount;
	private String limit_type;
	private String total_amount_limit;
	private String has_object_limit;
	/**
	 * Each o_ prefixed field has an unprefixed twin: o_limit_term/limit_term, o_type/type,
	 * o_interest_type/interest_type, o_pay_rate_method/pay_rate_method,
	 * o_publish_method/publish_method, o_status/status. Each pair is two independent fields, so
	 * setting one leaves the other unchanged.
	 */
	private String o_limit_term;
	private String interest_type;
	private String pay_rate_method;
	private String publish_method;
	private String o_type;
	private String o_interest_type;
	private String o_pay_rate_method;
	private String o_publish_method;
	private String o_status;
	/**
	 * buy_fee_sentence and sell_fee_sentence are stored apart from fee_rate_buy and fee_rate_sell;
	 * changing a rate does not update its sentence.
	 */
	private String buy_fee_sentence;
	
	private String sell_fee_sentence;
	private String activity_type;
	private String activity_gold_bean;
	private String activity_income;
	private String activity_title;
	private String activity_url;
	private String interest_desc;
	private String interest_gain_desc;
	private String security;
	private String insurance;
	private String contract;
	private String gain_law;
	private String release_time;
	/**
	 * All time fields here (server_time, release_time, start_time, end_time, publish_time,
	 * unpublish_time, create_time, update_time, gdate) are Strings. Plain string comparison orders
	 * them correctly only when both sides use the same fixed-width layout. For example, "9:00"
	 * sorts after "10:00" as text.
	 */
	private String server_time;
	
	private String desc1;

	
	public String getServer_time() {
		return server_time;
	}

	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}

	/**
	 * Reads obj_type, which is declared just below this method. Field order within the class does
	 * not affect access.
	 */
	public String getObj_type() {
		return obj_type;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

	private String obj_type;
	public String getDesc1() {
		return desc1;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

	public String getLimit_mess() {
		return limit_mess;
	}

	public void setLimit_mess(String limit_mess) {
		this.limit_mess = limit_mess;
	}

	private String limit_mess;
	public String getExtension_name() {
		return extension_name;
	}

	public void setExtension_name(String extension_name) {
		this.extension_name = extension_name;
	}

	public String getExtension_url() {
		return extension_url;
	}

	public void setExtension_url(String extension_url) {
		this.extension_url = extension_url;
	}

	public String getOne_buy() {
		return one_buy;
	}

	public void setOne_buy(String one_buy) {
		this.one_buy = one_buy;
	}

	public String getOne_buy_mess() {
		return one_buy_mess;
	}

	public void setOne_buy_mess(String one_buy_mess) {
		this.one_buy_mess = one_buy_mess;
	}

	public String getSurplus() {
		return surplus;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	public String getLimit_low() {
		return limit_low;
	}

	public void setLimit_low(String limit_low) {
		this.limit_low = limit_low;
	}

	public String getLimit_low_mess() {
		return limit_low_mess;
	}

	public void setLimit_low_mess(String limit_low_mess) {
		this.limit_low_mess = limit_low_mess;
	}

	private String start_time;
	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getRelease_time() {
		return release_time;
	}

	public void setRelease_time(String release_time) {
		this.release_time = release_time;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * except_rate is declared near the end of the class, like the other fields backing the
	 * accessors from here onward.
	 */
	public String getExcept_rate() {
		return except_rate;
	}

	public void setExcept_rate(String except_rate) {
		this.except_rate = except_rate;
	}

	public String getInterest_type() {
		return interest_type;
	}

	public void setInterest_type(String interest_type) {
		this.interest_type = interest_type;
	}

	public String getLimit_term() {
		return limit_term;
	}

	public void setLimit_term(String limit_term) {
		this.limit_term = limit_term;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFee_rate_buy() {
		return fee_rate_buy;
	}

	public void setFee_rate_buy(String fee_rate_buy) {
		this.fee_rate_buy = fee_rate_buy;
	}

	public String getFee_rate_sell() {
		return fee_rate_sell;
	}

	public void setFee_rate_sell(String fee_rate_sell) {
		this.fee_rate_sell = fee_rate_sell;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getUnpublish_time() {
		return unpublish_time;
	}

	public void setUnpublish_time(String unpublish_time) {
		this.unpublish_time = unpublish_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getStart_interest() {
		return start_interest;
	}

	public void setStart_interest(String start_interest) {
		this.start_interest = start_interest;
	}

	public String getInterest_desc() {
		return interest_desc;
	}

	public void setInterest_desc(String interest_desc) {
		this.interest_desc = interest_desc;
	}

	public String getRisk() {
		return risk;
	}

	public void setRisk(String risk) {
		this.risk = risk;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getObj_id() {
		return obj_id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getProtocol_url() {
		return protocol_url;
	}

	public void setProtocol_url(String protocol_url) {
		this.protocol_url = protocol_url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getProduct_url() {
		return product_url;
	}

	public void setProduct_url(String product_url) {
		this.product_url = product_url;
	}

	public String getLimit_type() {
		return limit_type;
	}

	public void setLimit_type(String limit_type) {
		this.limit_type = limit_type;
	}

	public String getTotal_amount_limit() {
		return total_amount_limit;
	}

	public void setTotal_amount_limit(String total_amount_limit) {
		this.total_amount_limit = total_amount_limit;
	}

	public String getPurchase_amount() {
		return purchase_amount;
	}

	public void setPurchase_amount(String purchase_amount) {
		this.purchase_amount = purchase_amount;
	}

	public String getO_type() {
		return o_type;
	}

	public void setO_type(String o_type) {
		this.o_type = o_type;
	}

	public String getO_interest_type() {
		return o_interest_type;
	}

	public void setO_interest_type(String o_interest_type) {
		this.o_interest_type = o_interest_type;
	}

	public String getO_pay_rate_method() {
		return o_pay_rate_method;
	}

	public void setO_pay_rate_method(String o_pay_rate_method) {
		this.o_pay_rate_method = o_pay_rate_method;
	}

	public String getO_publish_method() {
		return o_publish_method;
	}

	public void setO_publish_method(String o_publish_method) {
		this.o_publish_method = o_publish_method;
	}

	public String getO_status() {
		return o_status;
	}

	public void setO_status(String o_status) {
		this.o_status = o_status;
	}

	public String getHas_object_limit() {
		return has_object_limit;
	}

	public void setHas_object_limit(String has_object_limit) {
		this.has_object_limit = has_object_limit;
	}

	/**
	 * mess is its own field, distinct from limit_mess, one_buy_mess and limit_low_mess.
	 */
	public String getMess() {
		return mess;
	}

	public void setMess(String mess) {
		this.mess = mess;
	}

	public String getO_limit_term() {
		return o_limit_term;
	}

	public void setO_limit_term(String o_limit_term) {
		this.o_limit_term = o_limit_term;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getInsurance() {
		return insurance;
	}

	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}

	public String getBuy_fee_sentence() {
		return buy_fee_sentence;
	}

	public void setBuy_fee_sentence(String buy_fee_sentence) {
		this.buy_fee_sentence = buy_fee_sentence;
	}

	public String getSell_fee_sentence() {
		return sell_fee_sentence;
	}

	public void setSell_fee_sentence(String sell_fee_sentence) {
		this.sell_fee_sentence = sell_fee_sentence;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}

	public String getActivity_gold_bean() {
		return activity_gold_bean;
	}

	public void setActivity_gold_bean(String activity_gold_bean) {
		this.activity_gold_bean = activity_gold_bean;
	}

	public String getActivity_income() {
		return activity_income;
	}

	public void setActivity_income(String activity_income) {
		this.activity_income = activity_income;
	}

	public String getActivity_title() {
		return activity_title;
	}

	public void setActivity_title(String activity_title) {
		this.activity_title = activity_title;
	}

	public String getActivity_url() {
		return activity_url;
	}

	public void setActivity_url(String activity_url) {
		this.activity_url = activity_url;
	}

	public String getInterest_gain_desc() {
		return interest_gain_desc;
	}

	public void setInterest_gain_desc(String interest_gain_desc) {
		this.interest_gain_desc = interest_gain_desc;
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	public String getContract() {
		return contract;
	}

	public void setContract(String contract) {
		this.contract = contract;
	}

	public String getGain_law() {
		return gain_law;
	}

	public void setGain_law(String gain_law) {
		this.gain_law = gain_law;
	}

	/**
	 * These fields back accessors defined earlier in the class and are null until their setters
	 * run.
	 */
	private String except_rate;
	private String limit_term;
	/**
	 * status is a String here and in ProListInfo, but an int in PriceInfo. Copying a value between
	 * these classes needs an explicit conversion, and Integer.parseInt throws on null or non-digit
	 * text.
	 */
	private String status;
	private String fee_rate_buy;
	private String fee_rate_sell;
	private String publish_time;
	private String unpublish_time;
	private String end_time;
	private String mess;
	private String update_time;
	private String create_time;
	private String creator;
}
