package com.calbedor.mainlib.business.location.bean;

/**
 * A province of the app's location lists.
 */
public class ProvinceEntity {
}
