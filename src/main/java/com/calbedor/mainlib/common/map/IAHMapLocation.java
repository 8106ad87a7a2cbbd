/*
 * initLocation must come before locationRequest: the factory's client drops results while no
 * listener is set.
 */
package com.calbedor.mainlib.common.map;

/**
 * A location client: each request gives one fix, or an error, to the listener.
 */
public interface IAHMapLocation {
    void initLocation(ILocationOKListener listener);

    void setHightAccuracyMode(boolean highAccuracy);

    void locationRequest();

    void locationStop();

    void locationRelease();
}
