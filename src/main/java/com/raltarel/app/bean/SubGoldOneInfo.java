/*
 * Holds the values of one form as Strings: contact details, bank fields, delivery and insurance
 * fees, gold quantity and type, and cost figures. It is Serializable, so an instance can be passed
 * whole through a Bundle or Intent extra. With no declared serialVersionUID, adding or removing a
 * field changes the computed serial identity.
 */
package com.raltarel.app.bean;

import java.io.Serializable;

public class SubGoldOneInfo implements Serializable {

	private String address;
	private String bankAddress;
	private String bankArea;
	private String bankName;
	private String delivery;
	private String delivery_fee;
	/**
	 * goldNum is text, so a quantity check or a multiplication by a unit cost must parse it first;
	 * parsing null or an empty string throws.
	 */
	private String goldNum;
	private String goldType;
	private String goldWay;
	private String insurance_fee;
	private String name;
	private String order_id;
	private String packing_cost;
	private String packing_unitcost;
	/**
	 * Contact details are plain Strings; toString is not overridden, so printing the object shows
	 * only the class name and hash code.
	 */
	private String phone;
	/**
	 * product_cost and product_unitcost, like packing_cost and packing_unitcost, are stored
	 * separately; no setter derives one from the other, so whoever sets a unit cost must also set
	 * the matching cost.
	 */
	private String product_cost;
	private String product_unitcost;
	private String temp_id;
	/**
	 * total is never recomputed here; after any cost or fee changes the caller must set it again,
	 * or it keeps the old figure.
	 */
	private String total;
	private String goldCompany;
	private String goldCompanyAddress;
	/**
	 * objId is camelCase while order_id and temp_id are underscored; accessor names follow each
	 * field's own spelling.
	 */
	private String objId;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBankAddress() {
		return bankAddress;
	}

	public void setBankAddress(String bankAddress) {
		this.bankAddress = bankAddress;
	}

	public String getBankArea() {
		return bankArea;
	}

	public void setBankArea(String bankArea) {
		this.bankArea = bankArea;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public String getDelivery_fee() {
		return delivery_fee;
	}

	public void setDelivery_fee(String delivery_fee) {
		this.delivery_fee = delivery_fee;
	}

	public String getGoldNum() {
		return goldNum;
	}

	public void setGoldNum(String goldNum) {
		this.goldNum = goldNum;
	}

	public String getGoldType() {
		return goldType;
	}

	public void setGoldType(String goldType) {
		this.goldType = goldType;
	}

	public String getGoldWay() {
		return goldWay;
	}

	public void setGoldWay(String goldWay) {
		this.goldWay = goldWay;
	}

	public String getInsurance_fee() {
		return insurance_fee;
	}

	public void setInsurance_fee(String insurance_fee) {
		this.insurance_fee = insurance_fee;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getPacking_cost() {
		return packing_cost;
	}

	public void setPacking_cost(String packing_cost) {
		this.packing_cost = packing_cost;
	}

	public String getPacking_unitcost() {
		return packing_unitcost;
	}

	public void setPacking_unitcost(String packing_unitcost) {
		this.packing_unitcost = packing_unitcost;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProduct_cost() {
		return product_cost;
	}

	public void setProduct_cost(String product_cost) {
		this.product_cost = product_cost;
	}

	public String getProduct_unitcost() {
		return product_unitcost;
	}

	public void setProduct_unitcost(String product_unitcost) {
		this.product_unitcost = product_unitcost;
	}

	public String getTemp_id() {
		return temp_id;
	}

	public void setTemp_id(String temp_id) {
		this.temp_id = temp_id;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getGoldCompany() {
		return goldCompany;
	}

	public void setGoldCompany(String goldCompany) {
		this.goldCompany = goldCompany;
	}

	public String getGoldCompanyAddress() {
		return goldCompanyAddress;
	}

	public void setGoldCompanyAddress(String goldCompanyAddress) {
		this.goldCompanyAddress = goldCompanyAddress;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}
}
