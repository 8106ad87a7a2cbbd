/*
 * Holds one process-wide set of network log switches and a context. Callers fetch the shared
 * instance and set each flag or the context; the flags start false and the context null until set.
 */
package com.calbedor.net;

import android.content.Context;

/**
 * The network library's settings: which logs it writes and the context it works in.
 */
public class AHNetConfigs {
    private static final AHNetConfigs sInstance = new AHNetConfigs();

    private boolean mDebugLog;
    private boolean mRuntimeLog;
    private boolean mFileLog;
    private Context mContext;

    public static AHNetConfigs getInstance() {
        return sInstance;
    }

    public void enableDebugLog(boolean enable) {
        mDebugLog = enable;
    }

    public void enableRuntimeLog(boolean enable) {
        mRuntimeLog = enable;
    }

    public void enableFileLog(boolean enable) {
        mFileLog = enable;
    }

    /**
     * Keeps the reference it is given; a later call replaces it.
     */
    public void regist(Context context) {
        mContext = context;
    }
}
