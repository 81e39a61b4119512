/*
 * Reads the orientation and the navigation bar height from the context's resources.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * description :设备信息
 */
public class DeviceInfo {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the platform dimen by name. A missing resource gives id 0, which yields height
        // 0.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
