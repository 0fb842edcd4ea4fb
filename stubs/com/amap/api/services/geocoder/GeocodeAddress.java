/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeAddress.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public final class GeocodeAddress {

    /**
     * Point only; SDK also gives address.
     */
    private final LatLonPoint latLonPoint;

    GeocodeAddress(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
