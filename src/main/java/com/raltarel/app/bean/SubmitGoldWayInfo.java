/*
 * Bundles three SubmitGoldWayWeight objects under separate properties. Each getter returns the
 * stored object itself, so any change to it is also seen through this holder, and an unset
 * property reads as null.
 */
package com.raltarel.app.bean;

public class SubmitGoldWayInfo {
    private SubmitGoldWayWeight company;
    private SubmitGoldWayWeight bank;
    private SubmitGoldWayWeight delivery;

    public SubmitGoldWayWeight getBank() {
        return bank;
    }

    public void setBank(SubmitGoldWayWeight bank) {
        this.bank = bank;
    }

    public SubmitGoldWayWeight getCompany() {
        return company;
    }

    public void setCompany(SubmitGoldWayWeight company) {
        this.company = company;
    }

    public SubmitGoldWayWeight getDelivery() {
        return delivery;
    }

    public void setDelivery(SubmitGoldWayWeight delivery) {
        this.delivery = delivery;
    }
}
