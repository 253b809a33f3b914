/*
 * Captures the device model, Android release, SDK level, this app's version and the screen metrics
 * when constructed, and prints them as labelled lines. The values are not refreshed after
 * construction; the version lookups go through AppUtils, which falls back to an empty name and
 * code 0.
 */
package cn.alrotor.draw.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 设备与应用信息，toString 每项一行
 */
public class DeviceInfo {
    private final String brand;
    private final String model;
    private final String manufacturer;
    private final String androidVersion;
    private final int sdkInt;
    private final String appVersionName;
    private final int appVersionCode;
    private final int screenWidth;
    private final int screenHeight;
    private final float density;

    public DeviceInfo(Context context) {
        brand = Build.BRAND;
        model = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        androidVersion = Build.VERSION.RELEASE;
        sdkInt = Build.VERSION.SDK_INT;
        appVersionName = AppUtils.getVersionName(context);
        appVersionCode = AppUtils.getVersionCode(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        // widthPixels and heightPixels follow the current orientation and may leave out system
        // bars, so they can be smaller than the physical panel.
        screenHeight = metrics.heightPixels;
        // The dp-to-px scale, for example 3.0 where 1 dp is 3 px.
        density = metrics.density;
    }

    @Override
    public String toString() {
        return "品牌: " + brand + "\n"
                + "型号: " + model + "\n"
                + "制造商: " + manufacturer + "\n"
                + "Android 版本: " + androidVersion + "\n"
                + "SDK: " + sdkInt + "\n"
                + "应用版本: " + appVersionName + " (" + appVersionCode + ")\n"
                + "屏幕分辨率: " + screenWidth + "x" + screenHeight + "\n"
                + "屏幕密度: " + density;
    }
}
