// Stands in for the city picker com.lljjcoder.style.citypickerview.CityPickerView (citypickerview, not
// served): lists the provinces, then the chosen province's cities, then the chosen city's districts
// (from the regions of mapdata.MapData), each in a dialog with the configured default checked, and
// reports the choice to the listener.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.List;

import mapdata.MapData;

public class CityPickerView {
    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    private interface OnPicked {
        void picked(MapData.Region region);
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows up to three single-choice dialogs in turn, unlike the library, which shows one popup
     * with province, city and district wheels side by side; a province or city with no children
     * ends the choice there with null for the rest.
     */
    public void showCityPicker() {
        showList(config.getTitle(), MapData.provinces(), config.getDefaultProvinceName(), province -> {
            if (province.children.isEmpty()) {
                listener.onSelected(new ProvinceBean(province.name), null, null);
                return;
            }
            showList(province.name, province.children, config.getDefaultCityName(), city -> {
                if (city.children.isEmpty()) {
                    listener.onSelected(new ProvinceBean(province.name), new CityBean(city.name), null);
                    return;
                }
                showList(city.name, city.children, config.getDefaultDistrict(), district ->
                        listener.onSelected(new ProvinceBean(province.name), new CityBean(city.name), new DistrictBean(district.name)));
            });
        });
    }

    private void showList(String title, final List<MapData.Region> regions, String defaultName, final OnPicked onPicked) {
        String[] names = new String[regions.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = regions.get(i).name;
            if (names[i].equals(defaultName)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onPicked.picked(regions.get(which));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
