/*
 * Stand-in for the AMap search SDK's com.amap.api.services.district.DistrictItem: a province,
 * city or district with its centre.
 */
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

public class DistrictItem {

    private final String name;
    private final LatLonPoint center;

    public DistrictItem(String name, LatLonPoint center) {
        this.name = name;
        this.center = center;
    }

    public LatLonPoint getCenter() {
        return center;
    }
}
