/*
 * Stand-in for the AMap search SDK's com.amap.api.services.district.DistrictResult.
 */
package com.amap.api.services.district;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

/**
 * Unlike the SDK class, has no getQuery or getPageCount.
 */
public final class DistrictResult {

    private final ArrayList<DistrictItem> district;
    private final AMapException exception;

    DistrictResult(ArrayList<DistrictItem> district, AMapException exception) {
        this.district = district;
        this.exception = exception;
    }

    public ArrayList<DistrictItem> getDistrict() {
        return district;
    }

    public AMapException getAMapException() {
        return exception;
    }
}
