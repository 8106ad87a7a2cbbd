/*
 * Immutable snapshot of the signed-in user. The package-private constructor lets only code in this
 * package, such as UserHelper, create one.
 */
package com.calbedor.mainlib.common.user;

/**
 * The signed-in user.
 */
public class User {
    private final int mUserId;
    private final String mUserToken;
    private final String mSessionLogin;

    User(int userId, String userToken, String sessionLogin) {
        mUserId = userId;
        mUserToken = userToken;
        mSessionLogin = sessionLogin;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getUserToken() {
        return mUserToken;
    }

    public String getSessionLogin() {
        return mSessionLogin;
    }
}
