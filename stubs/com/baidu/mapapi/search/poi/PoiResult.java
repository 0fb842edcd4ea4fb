/*
 * Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiResult: one page of a place
 * search (no places unless error is NO_ERROR; proposed cities for AMBIGUOUS_KEYWORD).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private List<PoiInfo> allPoi;
    private List<CityInfo> suggestCityList;

    PoiResult(ERRORNO error, List<PoiInfo> allPoi, List<CityInfo> suggestCityList) {
        this.error = error;
        this.allPoi = allPoi;
        this.suggestCityList = suggestCityList;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public List<CityInfo> getSuggestCityList() {
        return suggestCityList;
    }
}
