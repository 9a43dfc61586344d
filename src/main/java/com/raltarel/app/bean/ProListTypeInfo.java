/*
 * Groups one list of strings and five lists of VFourListInfo entries under separate properties.
 * Each property is read and replaced through a plain getter and setter with no logic between them.
 * Nothing links the sort list to the other five, so keeping them consistent is up to whoever fills
 * the object.
 */
package com.raltarel.app.bean;

import java.util.List;

public class ProListTypeInfo {
    /**
     * Every list is null until its setter runs, and each setter stores the caller's list reference
     * unchanged, so later changes to that list show through the getter.
     */
    private List<String> sort;
    private List<VFourListInfo> jindili;
    private List<VFourListInfo> live;
    private List<VFourListInfo> object;
    private List<VFourListInfo> jinbaoli;
    private List<VFourListInfo> promotion;

    public List<String> getSort() {
        return sort;
    }

    public void setSort(List<String> sort) {
        this.sort = sort;
    }

    public List<VFourListInfo> getJindili() {
        return jindili;
    }

    public void setJindili(List<VFourListInfo> jindili) {
        this.jindili = jindili;
    }

    public List<VFourListInfo> getLive() {
        return live;
    }

    public void setLive(List<VFourListInfo> live) {
        this.live = live;
    }

    public List<VFourListInfo> getObject() {
        return object;
    }

    public void setObject(List<VFourListInfo> object) {
        this.object = object;
    }

    public List<VFourListInfo> getJinbaoli() {
        return jinbaoli;
    }

    public void setJinbaoli(List<VFourListInfo> jinbaoli) {
        this.jinbaoli = jinbaoli;
    }

    public List<VFourListInfo> getPromotion() {
        return promotion;
    }

    public void setPromotion(List<VFourListInfo> promotion) {
        this.promotion = promotion;
    }
}
