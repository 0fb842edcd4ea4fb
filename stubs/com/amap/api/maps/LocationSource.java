/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.LocationSource: the interface through which
 * the map's location layer is fed positions.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
