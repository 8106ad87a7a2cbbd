/*
 * Reads the installed app's version code through AHBaseApplication, which must exist.
 */
package com.calbedor.mainlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calbedor.mainlib.core.AHBaseApplication;

public class SysUtil {
    public static int getVersionCode() {
        Context context = AHBaseApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Not expected for the app's own package. 0 stands for unknown.
            return 0;
        }
    }
}
