/*
 * Singleton that reads build facts from the installed package. Every call needs
 * AHBaseApplication.onCreate to have run, or getContext is null.
 */
package com.calbedor.mainlib.common.constant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * The client's build facts, read from the installed app.
 */
public class AHClientConfig {
    private static final AHClientConfig sInstance = new AHClientConfig();

    public static AHClientConfig getInstance() {
        return sInstance;
    }

    public boolean isDebug() {
        // Follows the installed manifest's debuggable flag, not a compile-time constant.
        return (AHBaseApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getAhClientVersion() {
        Context context = AHBaseApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Not expected for the app's own package. "" stands for unknown.
            return "";
        }
    }
}
