/*
 * Reads stored location ids from the private preferences file "location". This class only reads
 * these keys, and each call fetches them anew from AHBaseApplication's context.
 */
package com.calbedor.mainlib.common.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * Where the device is (current) and what the user chose (chose), as the app stores them.
 */
public class LocationHelper {
    private static final String PREFS = "location";
    private static final LocationHelper sInstance = new LocationHelper();

    public static LocationHelper getInstance() {
        return sInstance;
    }

    public String getCurrentProvinceId() {
        return get("current_province_id");
    }

    public String getCurrentCityId() {
        return get("current_city_id");
    }

    public String getChoseProvinceId() {
        return get("chose_province_id");
    }

    public String getChoseCityId() {
        return get("chose_city_id");
    }

    private String get(String key) {
        SharedPreferences prefs = AHBaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A missing key gives "", never null.
        return prefs.getString(key, "");
    }
}
