/*
 * Holds seven string values and a list of TotalMoneyListInfo entries, each read and written
 * through a plain accessor pair. No total here is derived from trade_list, and no string is parsed
 * or checked. The totals and the list agree only if the code that fills them keeps them so.
 */
package com.raltarel.app.bean;

import java.util.List;

public class TotalMoneyInfo {
    private String uid;
    private String goldprice;
    private String total_money;
    private String total_amount;
    private String total_gains;
    private String total_profit;
    private String live_having;
    /**
     * Null until set; the setter keeps the caller's list, so adding to or clearing that list also
     * changes what getTrade_list returns.
     */
    private List<TotalMoneyListInfo> trade_list;

    public String getLive_having() {
        return live_having;
    }

    public void setLive_having(String live_having) {
        this.live_having = live_having;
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

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_gains() {
        return total_gains;
    }

    public void setTotal_gains(String total_gains) {
        this.total_gains = total_gains;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public List<TotalMoneyListInfo> getTrade_list() {
        return trade_list;
    }

    public void setTrade_list(List<TotalMoneyListInfo> trade_list) {
        this.trade_list = trade_list;
    }
}
