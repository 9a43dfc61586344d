/*
 * Keeps a process-wide static list of activities, filled by addActivity, so that clearActivity can
 * call finish() on each of them in one pass.
 */
package com.raltarel.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
    private static List<Activity> activities = new ArrayList<>();   //定义存放Activity的列表

    public static void addActivity(Activity activity) {  //添加Activity的方法
        // Adding the same Activity twice stores it twice.
        activities.add(activity);
    }


    /**
     * 遍历所有的activity，并finish掉
     * */
    public static void clearActivity() {
        if (activities == null || activities.size() <= 0)
            return;
        for (Activity ac : activities) {
            ac.finish();
        }
    }
}
