/*
 * Stand-in for the AMap search SDK's com.amap.api.services.core.PoiItem: one place of a search
 * result (tel holds the numbers joined by ";", as AMap gives them).
 */
package com.amap.api.services.core;

public class PoiItem {

    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private String tel = "";
    private String provinceName = "";
    private String cityName = "";
    private String adName = "";

    /**
     * The id argument is dropped; the SDK keeps it and returns it from getPoiId, which is absent
     * here.
     */
    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.latLonPoint = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }
}
