/*
 * Immutable value object. toString joins the fields, so a fix without an address prints like
 * "31.2,121.5 null null".
 */
package com.calbedor.mainlib.common.map;

/**
 * A location fix, with the city and address found for it (null when none was found).
 */
public class AHLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final String mCity;
    private final String mAddrStr;

    public AHLocation(double latitude, double longitude, String city, String addrStr) {
        mLatitude = latitude;
        mLongitude = longitude;
        mCity = city;
        mAddrStr = addrStr;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getCity() {
        return mCity;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    @Override
    public String toString() {
        return mLatitude + "," + mLongitude + " " + mCity + " " + mAddrStr;
    }
}
