/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.Marker: a marker kept on a map that
 * draws nothing.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {

    private final AMap map;
    private final String title;
    private final String snippet;
    private LatLng position;
    private boolean visible = true;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        title = options.title;
        snippet = options.snippet;
        position = options.position;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Stores the point; unlike the SDK, this stub offers no getPosition to read it.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void remove() {
        map.removeMarker(this);
    }
}
