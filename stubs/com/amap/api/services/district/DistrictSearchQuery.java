/*
 * Stand-in for the AMap search SDK's com.amap.api.services.district.DistrictSearchQuery.
 */
package com.amap.api.services.district;

public class DistrictSearchQuery {

    String keywords;
    /**
     * Ignored here; the SDK adds boundaries.
     */
    boolean showBoundary;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setShowBoundary(boolean showBoundary) {
        this.showBoundary = showBoundary;
    }
}
