/*
 * Stand-in for the map vendor's SDK initialiser. The real SDK runs only on devices, and this app
 * shows no map: initialising only notes the application it was given.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {
    public static void initialize(Context context) {
        // Only logs the package name in this stub, whereas the map SDK's own initialize prepares
        // the SDK for use with that context.
        Log.i("SDKInitializer", "initialized for " + context.getPackageName());
    }
}
