/*
 * Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.CityInfo (a city proposed for an
 * ambiguous keyword, with its number of matches).
 */
package com.baidu.mapapi.search.core;

public class CityInfo {

    public String city;
    public int num;
}
