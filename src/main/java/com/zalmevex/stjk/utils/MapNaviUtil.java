/*
 * Lets the user pick a map app in which to open a marked point. createMapNaviDialog checks which
 * of three known map packages are installed and adds one sheet item per installed app. Tapping an
 * item builds that app's URI from the latitude, longitude and marker texts and starts an
 * ACTION_VIEW intent bound to that package. If none are installed, only a toast is shown.
 */
package com.zalmevex.stjk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

/***
 * 地图导航：在已安装的高德、百度、腾讯地图中选择一个打开标注点
 */

public class MapNaviUtil {


    /**
     * Each package name serves twice: once for the install check, and again in setPackage so the
     * intent opens only that app.
     */
    private static final String GAODE_MAP_PACKAGE = "com.autonavi.minimap";

    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    private static final String TENCENT_MAP_PACKAGE = "com.tencent.map";

    /**
     * 打开地图方式选择
     */
    public static void createMapNaviDialog(final Activity context, double lat, double lon, String marker, String marker_des) {
        if (context != null) {
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context).builder().setCancelable(true)
                    .setCanceledOnTouchOutside(true);
            // Stays true only if none of the three checks passes. It decides between the toast and
            // showing the sheet.
            boolean isNotInstallMapApp = true;
            PackageManager packageManager = context.getPackageManager();
            if (isPackageInstalled(GAODE_MAP_PACKAGE, packageManager)) {
                isNotInstallMapApp = false;
                actionSheetDialog.addSheetItem(
                        "高德地图",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The coordinates become Strings through String.valueOf, e.g.
                                // 39.51956 gives "39.51956". Values below 0.001 in magnitude come
                                // out in exponent form, e.g. 0.0001 gives "1.0E-4".
                                openGaoDePoint(context, String.valueOf(lat), String.valueOf(lon), marker);
                            }
                        });
            }

            if (isPackageInstalled(BAIDU_MAP_PACKAGE, packageManager)) {
                isNotInstallMapApp = false;
                actionSheetDialog.addSheetItem(
                        "百度地图",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                openBaiduPoint(context, String.valueOf(lat), String.valueOf(lon), marker, marker_des);
                            }
                        });
            }
            if (isPackageInstalled(TENCENT_MAP_PACKAGE, packageManager)) {
                isNotInstallMapApp = false;
                actionSheetDialog.addSheetItem(
                        "腾讯地图",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                openTencentPoint(context, String.valueOf(lat), String.valueOf(lon), marker, marker_des);
                            }
                        });
            }

            // An empty sheet is never shown. Items appear in a fixed order of at most three, one
            // for each installed app.
            if (isNotInstallMapApp) {
                Toast.makeText(context, "请先安装地图app", Toast.LENGTH_SHORT).show();
            } else {
                actionSheetDialog.show();
            }

        }
    }

    //判断是否安装app ,packageName  app包名
    private static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        boolean isInstalled;    //判断是否安装
        try {
            // getPackageInfo throws NameNotFoundException when the package is not visible to this
            // app, and that exception is read as not installed.
            packageManager.getPackageInfo(packageName, 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }


    /**
     * 打开高德app 地图，显示标注点
     *
     * @param context 上下文
     */
    private static void openGaoDePoint(final Context context, String lat, String lon, String keywords) {
        StringBuilder stringBuilder = new StringBuilder();
        // '#' is stripped from the name, and the name is encoded so that '&', '=' or '%' in it
        // stay part of the value. The "&" after sourceApplication yields an empty "&&" pair.
        // dev=0 and t=0 are passed as fixed values.
        String url = stringBuilder.append("androidamap://viewMap?")
                .append("sourceApplication=stjk&")
                .append("&poiname=" + Uri.encode(keywords.replace("#", "")))
                .append("&lat=" + lat)
                .append("&lon=" + lon)
                .append("&dev=" + 0)
                .append("&t=" + 0).toString();

        // setPackage restricts the intent to that one app. If it cannot handle the URI,
        // startActivity throws ActivityNotFoundException, and nothing here catches it.
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri
                .parse(url));
        intent.setPackage(GAODE_MAP_PACKAGE);
        context.startActivity(intent);
    }


    /**
     * 腾讯地图
     * URI:
     * qqmap://map/marker?marker=
     * <p>
     * marker后可跟参数：
     * 名称	            类型/是否必填	说明
     * coord	        string/必填	中心点,格式：纬度,经度
     * title	        string/必填	信息窗标题
     * addr	        string/非必填	详细地址
     * referer	        string/必填	来源说明
     * <p>
     * 示例：
     * <p>
     * 标记点
     * qqmap://map/marker?marker=coord:38.76623,116.43213;title:我的位置;addr:公司
     *
     * @param context 上下文
     */
    private static void openTencentPoint(final Context context, String lat, String lon, String marker, String marker_des) {
        StringBuilder stringBuilder = new StringBuilder();
        String url = stringBuilder.append("qqmap://map/marker?")
                .append("marker=")
                .append("coord:" + lat + "," + lon + ";")
                .append("title:" + Uri.encode(marker.replace("#", "")) + ";")
                .append("addr:" + Uri.encode(marker_des.replace("#", "")))
                .append("&referer=" + "TENCENT_MAP_KEY_PLACEHOLDER")
                .toString();
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri
                .parse(url));
        intent.setPackage(TENCENT_MAP_PACKAGE);
        context.startActivity(intent);

    }


    /**
     * 百度地图，显示标注点（gcj02 坐标）
     */

    private static void openBaiduPoint(final Context context, String lat, String lon, String marker, String marker_des) {
        StringBuilder stringBuilder = new StringBuilder();
        // coord_type tells the app that lat and lon are gcj02 coordinates. The Tencent and Gaode
        // URIs carry no coordinate type, so the same doubles are passed to them unchanged. marker
        // and marker_des must be non-null.
        String url = stringBuilder.append("baidumap://map/marker?")
                .append("location=" + lat + "," + lon)
                .append("&title=" + Uri.encode(marker.replace("#", "")))
                .append("&content=" + Uri.encode(marker_des.replace("#", "")))
                .append("&coord_type=" + "gcj02")
                .append("&src=" + "com.zalmevex.stjk")
                .toString();

        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri
                .parse(url));
        intent.setPackage(BAIDU_MAP_PACKAGE);
        context.startActivity(intent);

    }


}
