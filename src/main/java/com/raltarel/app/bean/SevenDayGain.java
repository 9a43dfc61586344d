/*
 * Pairs a date string with two primitive doubles; an unset double reads as 0.0, so a real zero
 * cannot be told apart from a missing value.
 */
package com.raltarel.app.bean;

public class SevenDayGain {
    private String date;
    private double seven;
    private double yield;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getSeven() {
        return seven;
    }

    public void setSeven(double seven) {
        this.seven = seven;
    }

    public double getYield() {
        return yield;
    }

    public void setYield(double yield) {
        this.yield = yield;
    }
}
