/*
 * Stores four strings behind plain accessors with no validation; SeriesProInfo keeps a list of
 * these in objser_list.
 */
package com.raltarel.app.bean;

public class SimProV4Info {
    /**
     * All four fields start null and hold text, so numeric use of obj_amount or obj_gains needs
     * parsing with null and format checks.
     */
    private String obj_id;
    private String name;
    private String obj_amount;
    private String obj_gains;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObj_amount() {
        return obj_amount;
    }

    public void setObj_amount(String obj_amount) {
        this.obj_amount = obj_amount;
    }

    public String getObj_gains() {
        return obj_gains;
    }

    public void setObj_gains(String obj_gains) {
        this.obj_gains = obj_gains;
    }

    public String getObj_id() {
        return obj_id;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }
}
