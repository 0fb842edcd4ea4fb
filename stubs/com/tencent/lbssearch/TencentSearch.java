/*
 * Stand-in for the Tencent LBS search SDK's com.tencent.lbssearch.TencentSearch (the vendor's place
 * search server). Answers from the map data file (mapdata.MapData, GCJ-02): the places matching the
 * keyword in the region's city (a province, city or district name; with autoExtend, all places
 * when the city has none), the 1-based page of the given size; a page past the end has an empty
 * data list. The answer comes on the main looper through onSuccess(200, SearchResultObject).
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import mapdata.MapData;

public class TencentSearch {

    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, final HttpResponseListener<? super SearchResultObject> listener) {
        SearchParam.Region region = param.getBoundary();
        List<MapData.Place> all = MapData.byKeywordInCity(param.getKeyword(), region.getCity());
        if (all.isEmpty() && region.isAutoExtend()) {
            all = MapData.byKeywordInCity(param.getKeyword(), null);
        }
        final SearchResultObject result = new SearchResultObject();
        result.status = 0;
        result.message = "query ok";
        result.count = all.size();
        result.data = new ArrayList<>();
        for (MapData.Place place : MapData.page(all, param.getPageIndex(), param.getPageSize())) {
            SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
            data.title = place.name;
            data.address = place.address;
            data.tel = place.tel;
            data.latLng = new LatLng(place.lat, place.lng);
            result.data.add(data);
        }
        // Always onSuccess with 200 and never onFailure, unlike the vendor SDK, which reports
        // network and server errors there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(200, result);
            }
        });
    }
}
