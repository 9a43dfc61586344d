/*
 * Holds a list of SevenDayGain entries beside two averages stored as strings.
 */
package com.raltarel.app.bean;

import java.util.List;

public class SevenDayGainPerYearInfo {
    /**
     * Neither average is computed from list here; both are kept as set, so they can disagree with
     * the entries if either side changes.
     */
    private String seven_avg;
    private String yield_avg;
    private List<SevenDayGain> list;

    public List<SevenDayGain> getList() {
        return list;
    }

    public void setList(List<SevenDayGain> list) {
        this.list = list;
    }

    public String getSeven_avg() {
        return seven_avg;
    }

    public void setSeven_avg(String seven_avg) {
        this.seven_avg = seven_avg;
    }

    public String getYield_avg() {
        return yield_avg;
    }

    public void setYield_avg(String yield_avg) {
        this.yield_avg = yield_avg;
    }
}
