/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.MarkerOptions.
 */
package com.amap.api.maps.model;

public class MarkerOptions {

    float zIndex;
    float anchorU = 0.5f;
    float anchorV = 1.0f;
    BitmapDescriptor icon;
    LatLng position;
    boolean draggable;
    /**
     * No title() or snippet() setter here, unlike the SDK, so these stay null.
     */
    String title;
    String snippet;

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
