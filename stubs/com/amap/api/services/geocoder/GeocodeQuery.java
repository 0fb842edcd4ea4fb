/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeQuery.
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
