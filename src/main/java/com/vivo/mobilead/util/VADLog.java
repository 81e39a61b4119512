/*
 * Thin wrappers over android.util.Log that prefix every tag with "VADLog-", so the SDK's logs can
 * be filtered together.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/**
 * description :SDK内部日志
 */
public class VADLog {
    private static final String PREFIX = "VADLog-";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
