/*
 * Event posting and user id for statistics. Both read process-wide state and need nothing set up
 * beyond AHBaseApplication.
 */
package com.calbedor.mainlib.business.analysis;

import android.util.Log;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

/**
 * Statistics. The statistics server is outside this program: each event goes to the log
 * (tag UmsAnalytics) as one line, the event and its params.
 */
public class UmsAnalytics {
    private static final String TAG = "UmsAnalytics";

    public static int getUserId() {
        User user = UserHelper.getUser();
        // 0 means not signed in.
        return user == null ? 0 : user.getUserId();
    }

    public static void postEventWithParams(String event, UmsParams params) {
        // A null params prints as "null", which happens when a page never set its params.
        Log.i(TAG, event + " " + params);
    }
}
