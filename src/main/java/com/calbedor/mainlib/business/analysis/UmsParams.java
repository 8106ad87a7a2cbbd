/*
 * Accumulates pairs into one string. For example, put("a","1",2) then put("b","x",1) gives
 * "a=1:2&b=x:1". Keys and values are appended as given, without escaping.
 */
package com.calbedor.mainlib.business.analysis;

/**
 * An event's params: key=value pairs, each with the type the statistics server files it under.
 */
public class UmsParams {
    private final StringBuilder mParams = new StringBuilder();

    public void put(String key, String value, int type) {
        if (mParams.length() > 0) {
            mParams.append('&');
        }
        mParams.append(key).append('=').append(value).append(':').append(type);
    }

    @Override
    public String toString() {
        return mParams.toString();
    }
}
