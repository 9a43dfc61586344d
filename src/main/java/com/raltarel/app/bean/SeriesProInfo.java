/*
 * Holds nine string fields and one list of SimProV4Info items, each exposed by a getter and setter
 * that only read or assign the field. Amounts, prices and profits are plain strings, and this type
 * never parses, totals or checks them against the list entries. The totals and the list are
 * independent values set separately, so they agree only if the filling code makes them agree.
 */
package com.raltarel.app.bean;

import java.util.List;

public class SeriesProInfo {
    private String uid;
    /**
     * None of the amount, money, gains or profit strings is derived from objser_list here, and
     * setting one never updates another.
     */
    private String my_amount;
    private String total_amount;
    private String total_money;
    private String gains;
    private String total_profit;
    private String obj_type;
    private String goldprice;
    private String info;
    /**
     * Null until set; setObjser_list keeps the passed reference, so the caller and this object
     * share one mutable list.
     */
    private List<SimProV4Info> objser_list;

    public String getMy_amount() {
        return my_amount;
    }

    public void setMy_amount(String my_amount) {
        this.my_amount = my_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getGains() {
        return gains;
    }

    public void setGains(String gains) {
        this.gains = gains;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public String getObj_type() {
        return obj_type;
    }

    public void setObj_type(String obj_type) {
        this.obj_type = obj_type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGoldprice() {
        return goldprice;
    }

    public void setGoldprice(String goldprice) {
        this.goldprice = goldprice;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<SimProV4Info> getObjser_list() {
        return objser_list;
    }

    public void setObjser_list(List<SimProV4Info> objser_list) {
        this.objser_list = objser_list;
    }
}
