/*
 * Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiSearch (the vendor's place
 * search server). Answers from the map data file (mapdata.MapData, GCJ-02): a city search gives
 * the places matching the keyword in the city (a province, city or district name); a nearby
 * search the places matching the keyword within the radius of the given point, nearest first
 * (the point is read as BD-09, Baidu's default, and the radius always bounds the answer). Pages
 * are 0-based; places come with BD-09 locations and ","-joined phone numbers. A page with no
 * places is RESULT_NOT_FOUND, except the first page of a city-limited search whose keyword
 * matches only in other cities: AMBIGUOUS_KEYWORD with those cities. Results come on the main
 * looper.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mapdata.MapData;

public class PoiSearch {

    private static final double PI_X = Math.PI * 3000.0 / 180.0;

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<MapData.Place> all = MapData.byKeywordInCity(option.keyword, option.city);
        List<CityInfo> suggestCities = null;
        if (all.isEmpty()) {
            List<MapData.Place> elsewhere = MapData.byKeywordInCity(option.keyword, null);
            if (!option.cityLimit) {
                all = elsewhere;
            } else if (option.pageNum == 0 && !elsewhere.isEmpty()) {
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (MapData.Place place : elsewhere) {
                    counts.merge(place.city, 1, Integer::sum);
                }
                suggestCities = new ArrayList<>();
                for (Map.Entry<String, Integer> count : counts.entrySet()) {
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.city = count.getKey();
                    cityInfo.num = count.getValue();
                    suggestCities.add(cityInfo);
                }
            }
        }
        if (suggestCities != null) {
            deliver(new PoiResult(SearchResult.ERRORNO.AMBIGUOUS_KEYWORD, null, suggestCities));
        } else {
            deliver(pageResult(all, option.pageNum, option.pageCapacity));
        }
        // Always true, because every search is answered here. Baidu returns false when the request
        // cannot be sent.
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        double[] centre = bd09ToGcj02(option.location.latitude, option.location.longitude);
        // radiusLimit is never read, so the radius always bounds the places. Baidu with
        // radiusLimit false may return places beyond it.
        List<MapData.Place> all = MapData.byKeywordNear(option.keyword, centre[0], centre[1], option.radius);
        deliver(pageResult(all, option.pageNum, option.pageCapacity));
        return true;
    }

    private static PoiResult pageResult(List<MapData.Place> all, int pageNum, int pageCapacity) {
        List<PoiInfo> infos = new ArrayList<>();
        for (MapData.Place place : MapData.page(all, pageNum + 1, pageCapacity)) {
            PoiInfo info = new PoiInfo();
            info.name = place.name;
            info.address = place.address;
            info.phoneNum = place.tel.replace(";", ",");
            double[] bd = gcj02ToBd09(place.lat, place.lng);
            info.location = new LatLng(bd[0], bd[1]);
            infos.add(info);
        }
        if (infos.isEmpty()) {
            return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        }
        return new PoiResult(SearchResult.ERRORNO.NO_ERROR, infos, null);
    }

    private void deliver(final PoiResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    private static double[] gcj02ToBd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * PI_X);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * PI_X);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double[] bd09ToGcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI_X);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI_X);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
