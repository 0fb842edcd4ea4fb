/*
 * Stand-in for the Tencent LBS search SDK's com.tencent.lbssearch.object.param.SearchParam: a
 * keyword search in a city (Region boundary), with 1-based page index and page size.
 */
package com.tencent.lbssearch.object.param;

public class SearchParam {

    public static class Region {
        private final String city;
        private boolean autoExtend = true;

        public Region(String city) {
            this.city = city;
        }

        public Region autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }

        public String getCity() {
            return city;
        }

        public boolean isAutoExtend() {
            return autoExtend;
        }
    }

    private final String keyword;
    private final Region boundary;
    private int pageIndex = 1;
    private int pageSize = 10;

    public SearchParam(String keyword, Region boundary) {
        this.keyword = keyword;
        this.boundary = boundary;
    }

    public SearchParam pageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public SearchParam pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public Region getBoundary() {
        return boundary;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }
}
