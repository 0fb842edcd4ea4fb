/*
 * Holds the parameters and results of one customer search: a state code and a type code, a centre
 * point, a radius, a city string, keywords and the list of matched customers. The centre point,
 * radius and city string start with fixed defaults. The result list is created once and exposed
 * only through its getter, so callers add to and clear that same list rather than replacing it.
 */
package com.zalmevex.stjk.beans;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class CustomerSearchInfo {

    /**
     * The codes start at 0 and 1, and this class places no limits on the values that may be set.
     */
    private int searchState = 0;
    private int searchType = 1;

    private LatLonPoint searchLocationLp = new LatLonPoint(39.993167, 116.473274);
    private int searchRadius = 15000;
    private String searchCityStr = "北京市东城区";

    /**
     * Has no default and stays null until setKeyWords is called.
     */
    private String keyWords;

    private List<CustomerBasicInfo> searchData = new ArrayList<>();

    public int getSearchState() {
        return searchState;
    }

    public void setSearchState(int searchState) {
        this.searchState = searchState;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public LatLonPoint getSearchLocationLp() {
        return searchLocationLp;
    }

    public void setSearchLocationLp(LatLonPoint searchLocationLp) {
        this.searchLocationLp = searchLocationLp;
    }

    public int getSearchRadius() {
        return searchRadius;
    }

    public void setSearchRadius(int searchRadius) {
        this.searchRadius = searchRadius;
    }

    public String getSearchCityStr() {
        return searchCityStr;
    }

    public void setSearchCityStr(String searchCityStr) {
        this.searchCityStr = searchCityStr;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    /**
     * Returns the live list rather than a copy, so a change made through one caller is seen by
     * every holder of this object.
     */
    public List<CustomerBasicInfo> getSearchData() {
        return searchData;
    }
}
