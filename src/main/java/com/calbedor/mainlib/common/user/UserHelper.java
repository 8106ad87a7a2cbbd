/*
 * Reads the signed-in user from the private preferences "user". Each call builds a new User from
 * the stored values.
 */
package com.calbedor.mainlib.common.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * The signed-in user, as the app's sign-in stores it (preferences "user"); none stored: not
 * signed in.
 */
public class UserHelper {
    private static final String PREFS = "user";

    public static User getUser() {
        SharedPreferences prefs = AHBaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The presence of "user_id" alone decides signed-in. Token and session then default to ""
        // when missing.
        if (!prefs.contains("user_id")) {
            return null;
        }
        return new User(prefs.getInt("user_id", 0), prefs.getString("user_token", ""),
                prefs.getString("session_login", ""));
    }

    public static boolean isLogin() {
        // Reads the preferences on every call. Nothing is cached.
        return getUser() != null;
    }
}
