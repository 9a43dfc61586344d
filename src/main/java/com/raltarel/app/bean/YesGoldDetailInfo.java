/*
 * Holds three strings with plain getters and setters. goldnum is stored as text, so a caller that
 * needs a number must parse it and handle null or malformed values.
 */
package com.raltarel.app.bean;

public class YesGoldDetailInfo {
    private String goldnum;
    private String vtitle;
    private String type;

    public String getGoldnum() {
        return goldnum;
    }

    public void setGoldnum(String goldnum) {
        this.goldnum = goldnum;
    }

    public String getVtitle() {
        return vtitle;
    }

    public void setVtitle(String vtitle) {
        this.vtitle = vtitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
