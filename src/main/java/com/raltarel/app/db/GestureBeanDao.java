/*
 * Stores and looks up gesture-password records by user id in the same city.db database used for
 * the area data, opening it on every call.
 */
package com.raltarel.app.db;

import net.tsz.afinal.FinalDb;

import android.content.Context;

import com.raltarel.app.bean.GestureInfo;

import java.util.List;

public class GestureBeanDao {

    public String findGestuerPassByUid(Context context, String uid) {

        String gesturePass;
        FinalDb dDb = FinalDb.create(context, "city.db", true);
        List<GestureInfo> infos = dDb.findAllByWhere(GestureInfo.class, " uid = '" + escapeSql(uid) + "'");
        // With no row for the uid the result is null; with several rows, only the first returned
        // row is used.
        if (infos.size() == 0)
            gesturePass = null;
        else {
            gesturePass = infos.get(0).getGesturepass();
        }
        return gesturePass;
    }

    public void saveGestureStatus(Context context, GestureInfo info) {
        FinalDb dDb = FinalDb.create(context, "city.db", true);
        dDb.save(info);

    }
    /**
     *更改手势密码状态
     */
    public void updateGestureStatus(Context context,GestureInfo gestureInfo){
        FinalDb dDb = FinalDb.create(context, "city.db", true);
        dDb.update(gestureInfo);
    }

    /**
     * Same lookup as findGestuerPassByUid, but returns the whole first matching record, or null
     * when none matches.
     */
    public GestureInfo findGestuerByUid(Context context, String uid) {

        GestureInfo gestureInfo=null;
        FinalDb dDb = FinalDb.create(context, "city.db", true);
        List<GestureInfo> infos = dDb.findAllByWhere(GestureInfo.class, " uid = '" + escapeSql(uid) + "'");
        if (infos.size() > 0)
            gestureInfo = infos.get(0);

        return gestureInfo;
    }

    // 转义单引号，防止拼接进where条件时被注入
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside the quoted literal, e.g. a'b becomes a''b;
        // null stays null.
        return value == null ? null : value.replace("'", "''");
    }

}
