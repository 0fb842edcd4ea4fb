/*
 * Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.PoiInfo: one place of a search
 * result (phoneNum holds the numbers joined by ",", location is BD-09, as Baidu gives them).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public String phoneNum;
    public LatLng location;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public LatLng getLocation() {
        return location;
    }
}
