/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch (the vendor's
 * geocoding server): a place name that is a province, city or district of the map data file
 * gives its centre; the answer comes on the main looper with code 1000 (no match: empty list).
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import mapdata.MapData;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        List<GeocodeAddress> addresses = new ArrayList<>();
        // The query's city is ignored here, unlike AMap, which limits the match to that city.
        MapData.Region region = MapData.findRegion(query.locationName);
        if (region != null) {
            addresses.add(new GeocodeAddress(new LatLonPoint(region.lat, region.lng)));
        }
        final GeocodeResult result = new GeocodeResult(addresses);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
