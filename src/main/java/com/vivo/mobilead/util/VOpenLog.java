/*
 * Logs warnings under the caller's tag, with no prefix added.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/**
 * description :对外日志，记录接入方回调中的异常
 */
public class VOpenLog {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
