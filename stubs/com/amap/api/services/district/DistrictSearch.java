/*
 * Stand-in for the AMap search SDK's com.amap.api.services.district.DistrictSearch (the vendor's
 * district server): finds the province, city or district named by the keywords in the map data
 * file's regions and answers, on the main looper, with its centre (no match: an empty list).
 */
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;

import mapdata.MapData;

public class DistrictSearch {

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) throws AMapException {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAnsy() {
        ArrayList<DistrictItem> items = new ArrayList<>();
        MapData.Region region = MapData.findRegion(query == null ? null : query.keywords);
        if (region != null) {
            items.add(new DistrictItem(region.name, new LatLonPoint(region.lat, region.lng)));
        }
        final DistrictResult result = new DistrictResult(items, new AMapException());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDistrictSearched(result);
                }
            }
        });
    }
}
