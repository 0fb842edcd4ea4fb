/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.Circle: a circle kept on a map that
 * draws nothing.
 */
package com.amap.api.maps.model;

public final class Circle {

    private LatLng center;
    private double radius;
    private boolean visible = true;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
