/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.CoordinateConverter: converts Baidu BD-09
 * coordinates to GCJ-02 (AMap's) by the usual formula.
 */
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public class CoordinateConverter {

    /**
     * Only BAIDU here; the SDK enum also offers other sources such as GPS.
     */
    public enum CoordType {
        BAIDU
    }

    private CoordType from;
    private LatLng source;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        source = latLng;
        return this;
    }

    public LatLng convert() {
        if (source == null || from != CoordType.BAIDU) {
            return source;
        }
        double piX = Math.PI * 3000.0 / 180.0;
        double x = source.longitude - 0.0065;
        double y = source.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * piX);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * piX);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
