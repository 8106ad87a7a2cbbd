/*
 * Wraps a map location client to get a location and pass it to a caller's listener. The
 * constructor stores the context and listener. initLocationClient gets a client, attaches a
 * callback and starts a high-accuracy request. Each error or success is forwarded to the listener
 * if one is set, and then the request is stopped. locationRelease frees the client when the caller
 * is done.
 */
package com.calbedor.plugin.kepler.tools;

import android.content.Context;

import com.calbedor.mainlib.business.location.bean.ProvinceEntity;
import com.calbedor.mainlib.common.map.AHLocation;
import com.calbedor.mainlib.common.map.AHMapLocationFactory;
import com.calbedor.mainlib.common.map.IAHMapLocation;
import com.calbedor.mainlib.common.map.ILocationOKListener;
import com.calbedor.plugin.kepler.KeplerApplication;

import java.util.ArrayList;
import java.util.List;

public class LocationHandler {
    /**
     * Stays null until initLocationClient or startLocating runs, so stopping or releasing before
     * then does nothing.
     */
    private IAHMapLocation mIahMapLocation;

    ILocationListener mILocationListener;
    Context mContext;
    List<ProvinceEntity> mProvinceList  = new ArrayList<>();
    public void setProvinceList(List<ProvinceEntity> provinceList)
    {
        mProvinceList = provinceList;
    }
    public LocationHandler(Context context,ILocationListener listener)
    {
        mILocationListener = listener;
        mContext =context;
    }

    public void initLocationClient() {
        // The client is looked up by a key built from the context's hash code.
        mIahMapLocation = AHMapLocationFactory.getLocationInstance(
                String.valueOf(mContext.hashCode()), true,
                KeplerApplication.getContext());
        mIahMapLocation.initLocation(new ILocationOKListener() {
            @Override
            public void onError(AHLocation location) {
                if(mILocationListener != null)
                {
                    mILocationListener.onError(location);
                }
                // Stops the request after forwarding, so each start leads to one reported result.
                stopLocating();
            }


            @Override
            public void onComplete(AHLocation location) {
                if(mILocationListener != null)
                {
                    mILocationListener.onComplete(location);
                }
                stopLocating();
            }
        });
        startLocating();
    }

    /**
     * 开始定位
     */
    public void startLocating() {
        // Fetches the client again with the same key and context before each high-accuracy
        // request.
        mIahMapLocation = AHMapLocationFactory.getLocationInstance(
                String.valueOf(mContext.hashCode()), true,
                KeplerApplication.getContext());
        mIahMapLocation.setHightAccuracyMode(true);
        mIahMapLocation.locationRequest();
    }

    /**
     * 停止定位
     */
    private void stopLocating() {
        if (mIahMapLocation != null) {
            mIahMapLocation.locationStop();
        }
    }
    public void locationRelease()
    {
        if (mIahMapLocation != null) {
            mIahMapLocation.locationRelease();
        }
    }
    /**
     * Inherits onError from ILocationOKListener, so implementers must handle both callbacks.
     */
    public interface ILocationListener extends  ILocationOKListener {
        public void onComplete(AHLocation location);
    }
}
