/*
 * Stand-in for the loan partner's SDK (Kepler): the login a start makes.
 */
package com.quanora.iloanlib.api;

public class LoginPolicy {
    LoginInfo mLoginInfo;

    public static class Builder {
        private final LoginPolicy mPolicy = new LoginPolicy();

        public Builder setLoginInfo(LoginInfo loginInfo) {
            mPolicy.mLoginInfo = loginInfo;
            return this;
        }

        public LoginPolicy build() {
            return mPolicy;
        }
    }
}
