/*
 * Stand-in for the loan partner's SDK (Kepler): the user's details for its login.
 */
package com.quanora.iloanlib.api;

public class LoginInfo {
    private static final LoginInfo sInstance = new LoginInfo();

    String mChannelId;
    String mLat;
    String mLng;
    String mCity;
    String mAddress;
    String mMobile;
    String mCustName;
    String mId;

    public static LoginInfo getInstance() {
        return sInstance;
    }

    public void setLoginChannelId(String channelId) {
        mChannelId = channelId;
    }

    public void setLoginLat(String lat) {
        mLat = lat;
    }

    public void setLoginLng(String lng) {
        mLng = lng;
    }

    public void setLoginCity(String city) {
        mCity = city;
    }

    public void setLoginAddress(String address) {
        mAddress = address;
    }

    public void setLoginMobile(String mobile) {
        mMobile = mobile;
    }

    public void setLoginCustName(String custName) {
        mCustName = custName;
    }

    public void setLoginId(String id) {
        mId = id;
    }
}
