/*
 * Keeps a process-wide list of open payment screens in one static ArrayList. addActivity appends,
 * so the same activity can be added twice, and removeActivity drops only the first matching entry.
 */
package cn.alrotor.app.alipay.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付模块中打开着的界面。
 */
public class ActivityStack {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
