/*
 * Paths of the "vcloud" cache folder, on external storage or in the app's cache dir.
 * AHBaseApplication must exist.
 */
package com.calbedor.mainlib.utils;

import android.content.Context;
import android.os.Environment;

import com.calbedor.mainlib.core.AHBaseApplication;

import java.io.File;

public class DiskUtil {
    public static class SaveDir {
        private static final String VCLOUD = "vcloud";

        /**
         * The vcloud cache folder on external storage; null when none is mounted. Not created here.
         */
        public static File getSDCARDVcloudCache() {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            // Can be null even with storage mounted. Callers must create the folder themselves.
            File cache = AHBaseApplication.getContext().getExternalCacheDir();
            return cache == null ? null : new File(cache, VCLOUD);
        }

        /**
         * The vcloud cache folder in the app's own cache dir, created when missing.
         */
        public static File getROOTVcloudCache() {
            Context context = AHBaseApplication.getContext();
            File dir = new File(context.getCacheDir(), VCLOUD);
            // The result is ignored. It is also false when the folder already exists.
            dir.mkdirs();
            return dir;
        }
    }
}
