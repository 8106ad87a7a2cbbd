package com.calbedor.mainlib.common.map;

/**
 * The factory's client passes null to onError and a full fix to onComplete.
 */
public interface ILocationOKListener {
    void onError(AHLocation location);

    void onComplete(AHLocation location);
}
