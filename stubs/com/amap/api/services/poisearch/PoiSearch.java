/*
 * Stand-in for the AMap search SDK's com.amap.api.services.poisearch.PoiSearch (the vendor's place
 * search server). Answers from the map data file (mapdata.MapData): with a bound, the places
 * matching the keyword within the radius, nearest first; otherwise the places matching the
 * keyword in the query's city (a province, city or district name; empty = all). Pages are
 * 0-based as the code using it expects (page 0 is the first); a page past the end is empty. When
 * the city has no match, page 0 proposes the cities where the keyword matches. The result comes
 * on the main looper with code 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mapdata.MapData;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.category = ctgr;
            this.city = city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query other = (Query) o;
            return pageSize == other.pageSize && pageNum == other.pageNum && Objects.equals(query, other.query)
                    && Objects.equals(category, other.category) && Objects.equals(city, other.city);
        }

        @Override
        public int hashCode() {
            return Objects.hash(query, category, city, pageSize, pageNum);
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        /**
         * The isDistanceSort flag is ignored here, unlike AMap, which uses it to choose whether
         * results are sorted by distance.
         */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        List<MapData.Place> all;
        // The query's category is never used in the search, unlike AMap, which filters places by
        // that type.
        if (bound != null) {
            all = MapData.byKeywordNear(query.query, bound.center.getLatitude(), bound.center.getLongitude(), bound.radius);
        } else {
            all = MapData.byKeywordInCity(query.query, query.city);
        }
        ArrayList<PoiItem> items = new ArrayList<>();
        for (MapData.Place place : MapData.page(all, query.pageNum + 1, query.pageSize)) {
            PoiItem item = new PoiItem("", new LatLonPoint(place.lat, place.lng), place.name, place.address);
            item.setTel(place.tel);
            item.setProvinceName(place.province);
            item.setCityName(place.city);
            item.setAdName(place.district);
            items.add(item);
        }
        List<SuggestionCity> suggestions = new ArrayList<>();
        if (all.isEmpty() && bound == null && query.pageNum == 0 && query.city != null && !query.city.isEmpty()) {
            Map<String, Integer> cities = new LinkedHashMap<>();
            for (MapData.Place place : MapData.byKeywordInCity(query.query, null)) {
                cities.merge(place.city, 1, Integer::sum);
            }
            for (Map.Entry<String, Integer> city : cities.entrySet()) {
                suggestions.add(new SuggestionCity(city.getKey(), "", "", city.getValue()));
            }
        }
        final PoiResult result = new PoiResult(query, items, suggestions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
