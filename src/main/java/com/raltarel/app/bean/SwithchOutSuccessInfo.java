/*
 * Holds three strings with getters and setters only. The type parses no dates or times, so each
 * value keeps whatever format it was set in and starts out null.
 */
package com.raltarel.app.bean;

public class SwithchOutSuccessInfo {
    private String success_day;
    private String success_time;
    private String reach_time;

    public String getSuccess_day() {
        return success_day;
    }

    public void setSuccess_day(String success_day) {
        this.success_day = success_day;
    }

    public String getSuccess_time() {
        return success_time;
    }

    public void setSuccess_time(String success_time) {
        this.success_time = success_time;
    }

    public String getReach_time() {
        return reach_time;
    }

    public void setReach_time(String reach_time) {
        this.reach_time = reach_time;
    }
}
