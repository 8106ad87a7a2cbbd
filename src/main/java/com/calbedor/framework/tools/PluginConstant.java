/*
 * Also reports plug-in mode when called before AHBaseApplication.onCreate has run, since the
 * static context is null until then.
 */
package com.calbedor.framework.tools;

import com.calbedor.mainlib.core.AHBaseApplication;

public class PluginConstant {
    /**
     * Loaded by a host app, this code runs inside the host's application, so the app's own
     * AHBaseApplication was never created. Run as its own APK, it was.
     */
    public static boolean isPlugin() {
        return AHBaseApplication.getContext() == null;
    }
}
