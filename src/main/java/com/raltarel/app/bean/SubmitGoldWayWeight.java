/*
 * Pairs a list of BankInfo entries with a min value kept as a string. The list reference is stored
 * unchanged, and nothing checks the entries against min.
 */
package com.raltarel.app.bean;

import java.util.List;

public class SubmitGoldWayWeight {
    private List<BankInfo> weight;
    private String min;

    public List<BankInfo> getWeight() {
        return weight;
    }

    public void setWeight(List<BankInfo> weight) {
        this.weight = weight;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
