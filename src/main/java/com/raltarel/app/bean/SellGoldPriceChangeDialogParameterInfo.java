/*
 * Carries four values as one parameter object, three as text and one as a nullable Double, with no
 * parsing, checks or derived fields.
 */
package com.raltarel.app.bean;

public class SellGoldPriceChangeDialogParameterInfo {
    /**
     * The price and weight fields keep the exact text they were set to, so any arithmetic must
     * parse them first and handle null or non-numeric strings.
     */
    private String currentGoldPrice;
    private String orderPrice;
    private String weight;
    /**
     * This is a boxed Double, so it stays null when never set, and unboxing it without a check
     * throws NullPointerException.
     */
    private Double feeProportion;

    public String getCurrentGoldPrice() {
        return currentGoldPrice;
    }

    public void setCurrentGoldPrice(String currentGoldPrice) {
        this.currentGoldPrice = currentGoldPrice;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public Double getFeeProportion() {
        return feeProportion;
    }

    public void setFeeProportion(Double feeProportion) {
        this.feeProportion = feeProportion;
    }
}
