/*
 * Reads device facts through AHBaseApplication's context, which must already exist.
 */
package com.calbedor.mainlib.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.calbedor.mainlib.core.AHBaseApplication;

public class DeviceHelper {
    /**
     * The device's id (Settings.Secure.ANDROID_ID), or "" when it has none.
     */
    public static String getIMEI() {
        String id = Settings.Secure.getString(AHBaseApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Settings.Secure may return null, which becomes "".
        return id == null ? "" : id;
    }

    /**
     * The active network's type name (WIFI, MOBILE, ...), or "none" when there is no connection.
     */
    public static String getNetWorkMode() {
        ConnectivityManager manager = (ConnectivityManager) AHBaseApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network, or a network still connecting all end as "none".
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        String mode = info == null || !info.isConnected() ? null : info.getTypeName();
        return mode == null ? "none" : mode;
    }
}
