/*
 * Singleton holder of one Context. It stays null until setContext runs, which AHBaseApplication
 * does in onCreate.
 */
package com.calbedor.framework.core;

import android.content.Context;

/**
 * The context that plug-in code uses: the application that set the framework up.
 */
public class PluginContext {
    private static final PluginContext sInstance = new PluginContext();

    private Context mContext;

    public static PluginContext getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }
}
