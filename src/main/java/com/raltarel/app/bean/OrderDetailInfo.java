/*
 * Holds the details of one order as String fields with plain accessors. No field is computed from
 * another and nothing is validated, so every value is exactly what the last setter stored, or
 * null. The class is not Serializable, so unlike InviteInfo an instance cannot be put into a
 * Bundle with putSerializable.
 */
package com.raltarel.app.bean;

/**
 * Declares no constructor, so the implicit public no-argument one creates instances; adding a
 * constructor with parameters would remove it unless a no-argument one is written back.
 */
public class OrderDetailInfo {

	private String account_id;
	private String addressee_address;
	private String addressee_mobile;
	private String addressee_name;
	private String arrive_date;
	private String bank_name;
	/**
	 * bank_no and the addressee fields are plain Strings; toString is not overridden, so logging
	 * the object prints only the class name and hash code, not these values.
	 */
	private String bank_no;
	private String complete_time;
	/**
	 * Fee, price and amount fields such as this one are text, so arithmetic or comparison needs
	 * parsing first, and parsing null or an empty string throws.
	 */
	private String delivery_fee;
	private String end_time;
	private String fee;
	private String insurance_fee;
	/**
	 * Held as a String, so any test on it is a string comparison with equals, and null never
	 * equals a literal.
	 */
	private String is_use_red_packet;
	private String money_amount;
	private String my_end_amount;
	private String name;
	private String obj_amount;
	private String obj_money;
	private String obj_name;
	private String obj_rate;
	private String old_obj_type;
	/**
	 * old_order_id and order_id are separate fields; setting one never touches the other.
	 */
	private String old_order_id;
	private String order_id;
	private String order_time;
	private String pay_method;
	private String price;
	private String product_cost;
	private String profit_amount;
	private String red_packet_money_amount;
	/**
	 * status, web_status and withdraw_type are all free text; compare them with equals rather than
	 * ==, since equal text can live in distinct String objects.
	 */
	private String status;
	/**
	 * Nothing here restricts its content; any String, including an empty one, is accepted.
	 */
	private String this_is_old_trade;
	/**
	 * to_obj_id and to_obj_amount stand apart from obj_name and obj_amount; nothing links the two
	 * groups.
	 */
	private String to_obj_amount;
	private String to_obj_id;
	/**
	 * total_money is not recomputed from price, fee or any other field; callers that change those
	 * must set it themselves.
	 */
	private String total_money;
	private String transfer_price;
	/**
	 * type and typetitle are independent; setting type does not update typetitle.
	 */
	private String type;
	private String typetitle;
	private String web_status;
	private String withdraw_type;

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getAddressee_address() {
		return addressee_address;
	}

	public void setAddressee_address(String addressee_address) {
		this.addressee_address = addressee_address;
	}

	public String getAddressee_mobile() {
		return addressee_mobile;
	}

	public void setAddressee_mobile(String addressee_mobile) {
		this.addressee_mobile = addressee_mobile;
	}

	public String getAddressee_name() {
		return addressee_name;
	}

	public void setAddressee_name(String addressee_name) {
		this.addressee_name = addressee_name;
	}

	public String getArrive_date() {
		return arrive_date;
	}

	public void setArrive_date(String arrive_date) {
		this.arrive_date = arrive_date;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_no() {
		return bank_no;
	}

	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}

	public String getComplete_time() {
		return complete_time;
	}

	public void setComplete_time(String complete_time) {
		this.complete_time = complete_time;
	}

	public String getDelivery_fee() {
		return delivery_fee;
	}

	public void setDelivery_fee(String delivery_fee) {
		this.delivery_fee = delivery_fee;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getInsurance_fee() {
		return insurance_fee;
	}

	public void setInsurance_fee(String insurance_fee) {
		this.insurance_fee = insurance_fee;
	}

	public String getIs_use_red_packet() {
		return is_use_red_packet;
	}

	public void setIs_use_red_packet(String is_use_red_packet) {
		this.is_use_red_packet = is_use_red_packet;
	}

	public String getMoney_amount() {
		return money_amount;
	}

	public void setMoney_amount(String money_amount) {
		this.money_amount = money_amount;
	}

	public String getMy_end_amount() {
		return my_end_amount;
	}

	public void setMy_end_amount(String my_end_amount) {
		this.my_end_amount = my_end_amount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getObj_amount() {
		return obj_amount;
	}

	public void setObj_amount(String obj_amount) {
		this.obj_amount = obj_amount;
	}

	public String getObj_money() {
		return obj_money;
	}

	public void setObj_money(String obj_money) {
		this.obj_money = obj_money;
	}

	public String getObj_name() {
		return obj_name;
	}

	public void setObj_name(String obj_name) {
		this.obj_name = obj_name;
	}

	public String getObj_rate() {
		return obj_rate;
	}

	public void setObj_rate(String obj_rate) {
		this.obj_rate = obj_rate;
	}

	public String getOld_obj_type() {
		return old_obj_type;
	}

	public void setOld_obj_type(String old_obj_type) {
		this.old_obj_type = old_obj_type;
	}

	public String getOld_order_id() {
		return old_order_id;
	}

	public void setOld_order_id(String old_order_id) {
		this.old_order_id = old_order_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getPay_method() {
		return pay_method;
	}

	public void setPay_method(String pay_method) {
		this.pay_method = pay_method;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProduct_cost() {
		return product_cost;
	}

	public void setProduct_cost(String product_cost) {
		this.product_cost = product_cost;
	}

	public String getProfit_amount() {
		return profit_amount;
	}

	public void setProfit_amount(String profit_amount) {
		this.profit_amount = profit_amount;
	}

	public String getRed_packet_money_amount() {
		return red_packet_money_amount;
	}

	public void setRed_packet_money_amount(String red_packet_money_amount) {
		this.red_packet_money_amount = red_packet_money_amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getThis_is_old_trade() {
		return this_is_old_trade;
	}

	public void setThis_is_old_trade(String this_is_old_trade) {
		this.this_is_old_trade = this_is_old_trade;
	}

	public String getTo_obj_amount() {
		return to_obj_amount;
	}

	public void setTo_obj_amount(String to_obj_amount) {
		this.to_obj_amount = to_obj_amount;
	}

	public String getTo_obj_id() {
		return to_obj_id;
	}

	public void setTo_obj_id(String to_obj_id) {
		this.to_obj_id = to_obj_id;
	}

	public String getTotal_money() {
		return total_money;
	}

	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}

	public String getTransfer_price() {
		return transfer_price;
	}

	public void setTransfer_price(String transfer_price) {
		this.transfer_price = transfer_price;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypetitle() {
		return typetitle;
	}

	public void setTypetitle(String typetitle) {
		this.typetitle = typetitle;
	}

	public String getWeb_status() {
		return web_status;
	}

	public void setWeb_status(String web_status) {
		this.web_status = web_status;
	}

	public String getWithdraw_type() {
		return withdraw_type;
	}

	public void setWithdraw_type(String withdraw_type) {
		this.withdraw_type = withdraw_type;
	}
}
