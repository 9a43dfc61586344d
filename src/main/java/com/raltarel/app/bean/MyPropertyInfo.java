/*
 * Carries a user's property summary: amounts as Strings, nested Jindili, Jinbaoli, LiveInfo,
 * ObjectInfo and ObjList objects, and lists of IncomListChildInfo and ObjList. Each accessor only
 * stores or returns a reference. Nothing computes totals or checks values, so nested objects and
 * lists are null until set and are shared with whoever set them. Several field names also appear
 * in MyGoldInfo (balance, frozen_amount, can_sell_amount, rank, total_money), but the two classes
 * are unrelated types, so copying between them must be done field by field.
 */
package com.raltarel.app.bean;

import java.util.List;

public class MyPropertyInfo {

	 
	private String balance;//可购余额allow_buy_money
	private String frozen_amount;//冻结中的金币总价值 freeze_money
	
	private String total_amount;//金币资产 total_money
	private String yesterday;
	private String total_profit;
	private String goldprice;
	private String can_sell_amount;
	private String can_ex_amount;
	private Jindili jindili;
	private Jinbaoli jinbaoli;
	private String uid;
	private String rank;
	/**
	 * The primitive reads false when never set. The same field is returned by two getters,
	 * isnewuser() and isIsnewuser(), so the two always agree.
	 */
	private boolean isnewuser;
	private String total_money;
	private String money_amount;
	private LiveInfo live;
	//所有产品的累计收益和
	private String total_gains;
	private ObjectInfo object;
	
	private String invalid_time;
	private List<IncomListChildInfo> yesgolddetail;
	
	private String live_having;
	
	/**
	 * live_list holds a single ObjList, while obj_list holds many. Both setters keep the given
	 * object or list with no copy, so later changes by the caller are visible through the getters.
	 */
	private ObjList live_list;
	private List<ObjList>  obj_list;
	
	private String total_amount_money;
	
	public String getTotal_amount_money() {
		return total_amount_money;
	}
	public void setTotal_amount_money(String total_amount_money) {
		this.total_amount_money = total_amount_money;
	}
	public ObjList getLive_list() {
		return live_list;
	}
	public void setLive_list(ObjList live_list) {
		this.live_list = live_list;
	}
	public List<ObjList> getObj_list() {
		return obj_list;
	}
	public void setObj_list(List<ObjList> obj_list) {
		this.obj_list = obj_list;
	}
	/**
	 * Reads the same field as isIsnewuser; no setter pairs with this name.
	 */
	public boolean isnewuser() {
		return isnewuser;
	}
	public String getLive_having() {
		return live_having;
	}
	public void setLive_having(String live_having) {
		this.live_having = live_having;
	}
	public List<IncomListChildInfo> getYesgolddetail() {
		return yesgolddetail;
	}
	public void setYesgolddetail(List<IncomListChildInfo> yesgolddetail) {
		this.yesgolddetail = yesgolddetail;
	}
	public ObjectInfo getObject() {
		return object;
	}
	public void setObject(ObjectInfo object) {
		this.object = object;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	public String getYesterday() {
		return yesterday;
	}
	public void setYesterday(String yesterday) {
		this.yesterday = yesterday;
	}
	public String getTotal_profit() {
		return total_profit;
	}
	public void setTotal_profit(String total_profit) {
		this.total_profit = total_profit;
	}
	public String getGoldprice() {
		return goldprice;
	}
	public void setGoldprice(String goldprice) {
		this.goldprice = goldprice;
	}

	public String getCan_sell_amount() {
		return can_sell_amount;
	}
	public void setCan_sell_amount(String can_sell_amount) {
		this.can_sell_amount = can_sell_amount;
	}
	public String getCan_ex_amount() {
		return can_ex_amount;
	}
	public void setCan_ex_amount(String can_ex_amount) {
		this.can_ex_amount = can_ex_amount;
	}
	public Jindili getJindili() {
		return jindili;
	}
	public void setJindili(Jindili jindili) {
		this.jindili = jindili;
	}

	public Jinbaoli getJinbaoli() {
		return jinbaoli;
	}
	public void setJinbaoli(Jinbaoli jinbaoli) {
		this.jinbaoli = jinbaoli;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}

 
	public boolean isIsnewuser() {
		return isnewuser;
	}
	public void setIsnewuser(boolean isnewuser) {
		this.isnewuser = isnewuser;
	}
	public String getTotal_money() {
		return total_money;
	}
	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}
	public String getMoney_amount() {
		return money_amount;
	}
	public void setMoney_amount(String money_amount) {
		this.money_amount = money_amount;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public LiveInfo getLive() {
		return live;
	}
	public void setLive(LiveInfo live) {
		this.live = live;
	}
	public String getFrozen_amount() {
		return frozen_amount;
	}
	public void setFrozen_amount(String frozen_amount) {
		this.frozen_amount = frozen_amount;
	}
	public String getTotal_gains() {
		return total_gains;
	}
	public void setTotal_gains(String total_gains) {
		this.total_gains = total_gains;
	}
	/**
	 * invalid_time is kept as plain text, so any comparison with a clock value needs parsing
	 * first.
	 */
	public String getInvalid_time() {
		return invalid_time;
	}
	public void setInvalid_time(String invalid_time) {
		this.invalid_time = invalid_time;
	}
	
}
