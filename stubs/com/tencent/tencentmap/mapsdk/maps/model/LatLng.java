/*
 * Stand-in for the Tencent map SDK's com.tencent.tencentmap.mapsdk.maps.model.LatLng (a GCJ-02
 * point), the type of a Tencent place search result's position.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

public class LatLng {

    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
