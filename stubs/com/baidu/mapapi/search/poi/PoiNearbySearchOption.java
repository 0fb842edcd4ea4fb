/*
 * Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiNearbySearchOption (location
 * in BD-09).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {

    String keyword;
    LatLng location;
    int radius = 1000;
    int pageNum = 0;
    int pageCapacity = 10;
    boolean radiusLimit;
    int scope = 1;

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public PoiNearbySearchOption radiusLimit(boolean radiusLimit) {
        this.radiusLimit = radiusLimit;
        return this;
    }

    public PoiNearbySearchOption scope(int scope) {
        this.scope = scope;
        return this;
    }
}
