/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient (the location
 * device and the vendor's location server). startLocation() reports, on the main looper, the
 * position set in system properties "mapdata.lat" / "mapdata.lng" (GCJ-02); without them, the
 * centre of the district of the first place in the map data file. Province, city, district and
 * address are those of the nearest district centre in the data file's regions. The device here
 * does not move, so each startLocation() gives one fix.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import mapdata.MapData;

public class AMapLocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    /**
     * This never throws here, but the SDK's constructor throws when its privacy-compliance calls
     * have not been made first.
     */
    public AMapLocationClient(Context context) throws Exception {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is stored but never read here, whereas the SDK takes the mode, interval and
     * one-shot settings from it.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        final AMapLocation location = currentLocation();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private static AMapLocation currentLocation() {
        double lat;
        double lng;
        String latSetting = System.getProperty("mapdata.lat");
        String lngSetting = System.getProperty("mapdata.lng");
        if (latSetting != null && lngSetting != null) {
            lat = Double.parseDouble(latSetting);
            lng = Double.parseDouble(lngSetting);
        } else {
            MapData.Region district = MapData.findRegion(MapData.places().get(0).district);
            lat = district.lat;
            lng = district.lng;
        }
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());

        // The nearest district centre names the place, as the vendor's reverse geocoding would.
        MapData.Region bestProvince = null;
        MapData.Region bestCity = null;
        MapData.Region bestDistrict = null;
        double best = Double.MAX_VALUE;
        for (MapData.Region province : MapData.provinces()) {
            for (MapData.Region city : province.children) {
                for (MapData.Region district : city.children) {
                    double d = MapData.distanceMeters(lat, lng, district.lat, district.lng);
                    if (d < best) {
                        best = d;
                        bestProvince = province;
                        bestCity = city;
                        bestDistrict = district;
                    }
                }
            }
        }
        if (bestDistrict != null) {
            String address = bestProvince.name.equals(bestCity.name)
                    ? bestCity.name + bestDistrict.name
                    : bestProvince.name + bestCity.name + bestDistrict.name;
            location.setPlace(bestProvince.name, bestCity.name, bestDistrict.name, address);
        }
        return location;
    }
}
