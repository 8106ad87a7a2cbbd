/*
 * Stand-in for the loan partner's SDK (Kepler): how its screens look.
 */
package com.quanora.iloanlib.api;

public class PageUIInfo {
    private static final PageUIInfo sInstance = new PageUIInfo();

    String mProName;
    String mTitleBarColor;

    public static PageUIInfo getInstance() {
        return sInstance;
    }

    public void setProName(String proName) {
        mProName = proName;
    }

    public void setTitleBarColor(String titleBarColor) {
        mTitleBarColor = titleBarColor;
    }
}
