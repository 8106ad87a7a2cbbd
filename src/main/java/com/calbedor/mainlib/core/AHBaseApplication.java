/*
 * Makes the running Application reachable statically and registers it with the plug-in framework.
 * Code that reads getContext before onCreate gets null.
 */
package com.calbedor.mainlib.core;

import android.app.Application;
import android.content.Context;

import com.calbedor.framework.core.PluginContext;

/**
 * The application of the app's libraries: it keeps itself for static access and hands itself to
 * the plug-in framework as the context plug-in code uses.
 */
public class AHBaseApplication extends Application {
    private static AHBaseApplication sInstance;

    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the framework hears of it, so both see a context from that point.
        sInstance = this;
        PluginContext.getInstance().setContext(this);
    }
}
