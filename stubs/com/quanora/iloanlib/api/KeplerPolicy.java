/*
 * Stand-in for the loan partner's SDK (Kepler): the environments and screens a start uses.
 */
package com.quanora.iloanlib.api;

public class KeplerPolicy {
    String mSsEnv;
    String mPafEnv;
    PageUIInfo mPageInfo;

    public static class Builder {
        private final KeplerPolicy mPolicy = new KeplerPolicy();

        public Builder setEnv(String ssEnv, String pafEnv) {
            mPolicy.mSsEnv = ssEnv;
            mPolicy.mPafEnv = pafEnv;
            return this;
        }

        public Builder setPageInfo(PageUIInfo pageInfo) {
            mPolicy.mPageInfo = pageInfo;
            return this;
        }

        public KeplerPolicy build() {
            return mPolicy;
        }
    }
}
