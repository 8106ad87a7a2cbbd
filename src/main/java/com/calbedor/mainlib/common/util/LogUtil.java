/*
 * isDebug is checked on every call, so logging needs AHBaseApplication to exist. Callers build the
 * message string even when nothing is logged.
 */
package com.calbedor.mainlib.common.util;

import android.util.Log;

import com.calbedor.mainlib.common.constant.AHClientConfig;

/**
 * android.util.Log, in debug builds only.
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        if (AHClientConfig.getInstance().isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (AHClientConfig.getInstance().isDebug()) {
            Log.i(tag, msg);
        }
    }
}
