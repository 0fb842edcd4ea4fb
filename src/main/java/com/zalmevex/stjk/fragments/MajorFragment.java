/*
 * Runs a map screen that collects points of interest for a typed keyword from one of three search
 * engines (AMap, Baidu or Tencent) and saves them as a local result set. A search covers either a
 * picked city or district, or a circle of chosen radius around a centre that follows the map
 * camera. startSearchWithToken checks login and usage quota, then initSearchState(true) copies the
 * current settings into nowSearchInfo, and the chosen engine's search method fetches 20 results
 * per page. Each result callback draws markers, counts results, and either requests the next page
 * or ends the run through initSearchState(false). The list button then saves the collected list
 * for the engine that ran and opens ResultActivity. Keyword tips, the banner tip and the usage
 * report go through ApiManager.
 */
package com.zalmevex.stjk.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.itheima.wheelpicker.WheelPicker;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.zalmevex.stjk.R;
import com.zalmevex.stjk.TheApplication;
import com.zalmevex.stjk.activities.ResultActivity;
import com.zalmevex.stjk.adapters.AutoAdapter;
import com.zalmevex.stjk.beans.CustomerSearchInfo;
import com.zalmevex.stjk.beans.KeyTipsBean;
import com.zalmevex.stjk.beans.MajorTipsBean;
import com.zalmevex.stjk.beans.TXPerimeterSearchBean;
import com.zalmevex.stjk.beans.UserAuthInfo;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.networkconfig.Constants;
import com.zalmevex.stjk.networkconfig.DataService;
import com.zalmevex.stjk.networkconfig.ResponseData;
import com.zalmevex.stjk.utils.AMapUtil;
import com.zalmevex.stjk.utils.APKVersionCodeUtils;
import com.zalmevex.stjk.utils.DataOperation;
import com.zalmevex.stjk.utils.DeviceUtils;
import com.zalmevex.stjk.utils.KeybordUtil;
import com.zalmevex.stjk.utils.MessageTip;
import com.zalmevex.stjk.utils.ObjectCallBack;
import com.zalmevex.stjk.views.CustomerToast;
import com.zalmevex.stjk.views.SpinerPopWindow;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MajorFragment extends Fragment
        implements RadioGroup.OnCheckedChangeListener, AMap.InfoWindowAdapter, DistrictSearch.OnDistrictSearchListener,
        AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener, LocationSource, AMapLocationListener,
        AMap.OnCameraChangeListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

    /**
     * Suggestion list shown under the input. Tapping an item fills the input, and
     * addKeyBoardShowListener shows or hides the list as the soft keyboard appears or disappears.
     */
    @BindView(R.id.major_lv) ListView majorLv;
    @BindView(R.id.major_map) MapView majorMap;

    @BindView(R.id.major_et) AutoCompleteTextView majorEt;
    @BindView(R.id.major_type) TextView majorType;
    @BindView(R.id.major_area) TextView majorArea;

    @BindView(R.id.major_iv) ImageView majorIv;
    @BindView(R.id.major_location) RelativeLayout majorLocation;
    @BindView(R.id.major_rg) RadioGroup majorRg;
    @BindView(R.id.major_tips) TextView majorTips;

    @BindView(R.id.major_result_show) RelativeLayout majorResultShow;
    @BindView(R.id.major_data_num) TextView majorDataNum;
    @BindView(R.id.major_data_type) ImageView majorDataType;
    @BindView(R.id.major_data_list) RelativeLayout majorDataList;
    @BindView(R.id.major_data_stop) RelativeLayout majorDataStop;
    @BindView(R.id.major_result_close) ImageView majorResultClose;

    @BindView(R.id.datasource_layout) View datasourceLayout;

    @BindView(R.id.home_show_area) RelativeLayout homeShowArea;

    Unbinder unbinder;
    /**
     * AMap results for the current run, one entry per POI across all pages. startSearchWithToken
     * clears it at the start of an AMap run, and showGdResult reads it when saving.
     */
    private List<PoiItem> gdData = new ArrayList<>();
    private PoiSearch poiSearch;
    /**
     * The latest AMap query. onPoiSearched compares each result's query with it, so a result from
     * an earlier page's query is ignored.
     */
    private PoiSearch.Query query;
    /**
     * Page index of the run in progress. AMap and Baidu runs start at 0 and Tencent runs start at
     * 1. Each callback adds one before it asks for the next page.
     */
    private int currentPage = 0;
    /**
     * Last known device position, updated on every successful fix in onLocationChanged. The
     * location button uses it, and these starting coordinates apply until the first fix arrives.
     */
    private LatLonPoint myLocationLp = new LatLonPoint(39.993167, 116.473274);
    /**
     * Centre of the distance search. It is changed in place by the first location fix and by
     * showSearchLocationMarker. initSearchState(true) copies it into the run's snapshot, so
     * panning the map during a run does not move that run's centre.
     */
    private LatLonPoint searchLocationLp = new LatLonPoint(39.993167, 116.473274);
    /**
     * Trimmed input text captured by startSearchWithToken. searchKeywords sends it to the server,
     * and initSearchState(true) copies it into the snapshot.
     */
    private String keyWord = "";

    private AMapLocationClient mlocationClient;
    private OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    private AMap mAMap;
    /**
     * The centre marker and circle are built on first use and then moved, shown or hidden. They
     * are not recreated.
     */
    private Marker searchLocationMarker;
    private Circle searchLocationCircle;
    /**
     * One marker per collected result, added in addSearchResultMarkerToMap and removed together by
     * clearSearchResultMarkers.
     */
    private List<Marker> searchDataMarkers;
    /**
     * Local store that saved runs are written to. showSearchResult fetches it again from the
     * application before each save.
     */
    private DataOperation dataOperation = TheApplication.getCurrentApp().getLocalDataOperation();

    CityPickerView mCityPickerView = new CityPickerView();
    private int searchType = 1;//0:area 1:distance
    /**
     * The engine value is also sent as the keyword-tip source. A run keeps its own engine in
     * runMapType and runMapName, which select the result list saved and the name stored with it.
     */
    private int mapType = 2; //1:bd 2:gd 3:tx
    private String mapName = "高德地图";
    private int runMapType = 2;
    private String runMapName = "高德地图";

    private ProgressDialog progDialog = null;//搜索时进度条
    private SharedPreferences sp;
    /**
     * City or district name used by area searches. When the picked district is "市辖区", the city
     * name is stored here instead.
     */
    private String cityStr = "东城区";
    /**
     * Search radius in metres: 5000, 10000, 15000, 20000 or 50000 from selectDistance, starting at
     * 15000. It sets both the circle radius and the zoom in setZoom.
     */
    private int theDistance = 15000;
    /**
     * Tencent results from area runs. dataList2 holds Tencent results from distance runs, and
     * mAllPoi holds Baidu results.
     */
    private List<SearchResultObject.SearchResultData> dataList = new ArrayList<>();

    private com.baidu.mapapi.search.poi.PoiSearch mPoiSearch = null;

    private List<PoiInfo> mAllPoi = new ArrayList<>();
    /**
     * Backing list shared with autoAdapter. getKeywords clears and refills this same list and then
     * notifies the adapter, so the adapter never has to be replaced.
     */
    private List<String> tipsList = new ArrayList<>();
    private AutoAdapter autoAdapter;
    /**
     * Only the first successful fix re-centres the search circle and camera. Later fixes only
     * update myLocationLp.
     */
    private boolean isFirstLocation = true;
    /**
     * Results counted so far in the current run. The authorization cap and the 1000 cap are
     * compared against it, and the result panel displays it.
     */
    private int currentDataNum = 0;

    /**
     * Snapshot of the run. It is null before the first search and after the result panel is
     * closed. State 1 means the run is fetching pages, and state 2 means it has stopped or
     * finished. Several actions are blocked while the state is 1.
     */
    private CustomerSearchInfo nowSearchInfo = null;
    private SpinerPopWindow mSpinerPopWindow;
    private List<TXPerimeterSearchBean.DataBean> dataList2;

    /**
     * Inflates the layout, binds views, starts the map view's lifecycle and then calls init. init
     * touches the bound views and majorMap.getMap(), so it must run after ButterKnife.bind and
     * majorMap.onCreate.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Privacy consent flags for the AMap SDK are set here, before any AMap map, location or
        // search object is built below.
        MapsInitializer.updatePrivacyShow(getActivity(), true, true);
        MapsInitializer.updatePrivacyAgree(getActivity(), true);

        View view = View.inflate(getActivity(), R.layout.major_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        majorMap.onCreate(savedInstanceState);// 此方法必须重写
        sp = TheApplication.getCurrentApp().getPreferences();
        // Installed once per view creation. It watches the activity's decor view, not this
        // fragment's own view.
        addKeyBoardShowListener(getActivity());
        init();
        return view;
    }

    /**
     * Wires engine selection, the map and its listeners, the tip list, the input's text and Enter
     * handlers, and the scope popup. It then asks for the default tips and the banner tip.
     */
    public void init() {
        SDKInitializer.initialize(TheApplication.getCurrentApp());
        // The default button is checked before the listener is attached, so onCheckedChanged does
        // not fire at startup and mapType keeps its initial value 2, which matches this button.
        majorRg.check(R.id.major_gd);
        majorRg.setOnCheckedChangeListener(this);
        majorLocation.setEnabled(true);
        mCityPickerView.init(getActivity());
        dataList2 = new ArrayList<>();

        // Configures the map only once. Setting this class as the location source makes the map
        // call activate and deactivate, and enabling the location layer starts that process.
        if (mAMap == null) {
            mAMap = majorMap.getMap();
            mAMap.setOnMarkerClickListener(this);
            mAMap.setInfoWindowAdapter(this);
            UiSettings uiSettings = mAMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);

            mAMap.setLocationSource(this);// 设置定位监听
            mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            mAMap.setOnCameraChangeListener(this);
        }

        autoAdapter = new AutoAdapter(getActivity(), tipsList);
        majorLv.setAdapter(autoAdapter);
        // An empty keyword asks the server for the default tips before the user types anything.
        getKeywords("");

        majorLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a tip only fills the input and moves the cursor to the end. The search
                // itself waits for the search button or the Enter key.
                String theKey = tipsList.get(position);
                majorEt.setText(theKey);
                majorEt.setSelection(theKey.length());
                majorLv.setVisibility(View.GONE);
                KeybordUtil.closeKeybord(getActivity());
            }
        });

        majorEt.setThreshold(1);
        majorEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends one tip request. Blank or whitespace-only text sends ""
                // so the list returns to the default tips.
                String newText = s.toString().trim();
                if (!AMapUtil.IsEmptyOrNullString(newText)) {
                    getKeywords(newText);

                } else {
                    getKeywords("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        majorEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only Enter key events are consumed. The search starts on ACTION_UP, so one
                // press, which produces a down and an up event, runs it once. A null event, such
                // as an editor action sent without a key event, returns false.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_UP:// 松开才提交
                            majorLv.setVisibility(View.GONE);
                            KeybordUtil.closeKeybord(getActivity());
                            startSearchWithToken();
                            break;
                        default:
                            break;
                    }
                    handled = true;
                }
                return handled;
            }
        });


        mSpinerPopWindow = new SpinerPopWindow(getActivity());
        mSpinerPopWindow.setOnDistanceListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The distance option resets the radius to 15 km and shows the matching label.
                // searchType is set first because showSearchLocationMarker returns early unless it
                // is 1.
                searchType = 1;
                theDistance = 15000;
                mAMap.removecache();
                majorIv.setImageResource(R.mipmap.address_icon);
                majorType.setText(getText(R.string.caiji_dingwei));
                majorArea.setText("附近15公里内");
                majorLocation.setEnabled(true);

                mSpinerPopWindow.dismiss();
                setZoom();
                // Redraws the circle at the current search centre with the reset radius.
                showSearchLocationMarker(new LatLng(searchLocationLp.getLatitude(), searchLocationLp.getLongitude()));

            }
        });

        mSpinerPopWindow.setOnAreaListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area option hides the circle and restores the last picked region from
                // preferences. When nothing has been picked yet, it falls back to Dongcheng,
                // Beijing.
                searchType = 0;
                HideSearchLocationMarker();
                mAMap.removecache();
                majorIv.setImageResource(R.mipmap.earth_icon);
                majorType.setText(getText(R.string.caiji_diqu));

                String lastSelectProvince = sp.getString("province", null);
                String lastSelectCity = sp.getString("city", null);
                String lastSelectName = sp.getString("name", null);

                if (lastSelectProvince == null) {
                    cityStr = "东城区";
                    majorArea.setText("北京市东城区");
                } else {
                    // selectCity writes province, city and name together, so a stored province
                    // means the name is also present. "市辖区" stands for the city's own districts,
                    // so the city name is searched instead.
                    if (lastSelectName.equals("市辖区")) {
                        cityStr = lastSelectCity;
                        majorArea.setText(lastSelectCity);
                    } else {
                        cityStr = lastSelectName;
                        majorArea.setText(lastSelectCity + lastSelectName);
                    }
                }

                // Starts an asynchronous district search. onDistrictSearched then centres the map
                // on the region.
                showCity(cityStr);
                majorLocation.setEnabled(true);
                mSpinerPopWindow.dismiss();
            }
        });

        getTips();
    }

    /**
     * Infers whether the keyboard is open from the height of the decor view minus the bottom of
     * its visible frame. The tip list is shown only when that gap is 200 px or more. For example,
     * a 2000 px root with a visible bottom at 1200 gives 800, so the list is shown; a gap of 0
     * hides it. This check runs on every global layout pass.
     */
    public void addKeyBoardShowListener(Activity activity) {
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int rootInvisibleHeight = rootView.getRootView().getHeight() - rect.bottom;
                if (rootInvisibleHeight < 200) {
                    majorLv.setVisibility(View.GONE);
                } else {
                    majorLv.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Changes only the engine used for the next search and for keyword tips. A run in progress
     * keeps the engine it copied into runMapType.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.major_bd:
                mapType = 1;
                mapName = "百度地图";
                MessageTip.Show(getActivity(), "百度引擎");
                break;
            case R.id.major_gd:
                mapType = 2;
                mapName = "高德地图";
                MessageTip.Show(getActivity(), "高德引擎");
                break;
            case R.id.major_tx:
                mapType = 3;
                mapName = "腾讯地图";
                MessageTip.Show(getActivity(), "腾讯引擎");
                break;
            default:
                break;
        }
    }


    /**
     * A single handler serves seven buttons. The scope type and scope picker are blocked while a
     * run is active. The search button relies on the same guard inside startSearchWithToken.
     */
    @OnClick({R.id.major_search, R.id.major_type, R.id.major_select_area, R.id.major_location, R.id.major_data_list,
            R.id.major_data_stop, R.id.major_result_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.major_search:
                majorLv.setVisibility(View.GONE);
                KeybordUtil.closeKeybord(getActivity());
                startSearchWithToken();
                break;
            case R.id.major_type:
                if (nowSearchInfo != null && nowSearchInfo.getSearchState() == 1) {
                    MessageTip.Show(getActivity(), "请先完成当前搜索任务");
                    return;
                }
                mSpinerPopWindow.showAsDropDown(majorType, -30, -10);
                break;
            case R.id.major_select_area:
                if (nowSearchInfo != null && nowSearchInfo.getSearchState() == 1) {
                    MessageTip.Show(getActivity(), "请先完成当前搜索任务");
                    return;
                }

                if (searchType == 0) {
                    selectCity();
                } else if (searchType == 1) {
                    selectDistance();
                }

                break;
            case R.id.major_location:
                // In area mode the camera only pans to the device position. In distance mode
                // setZoom applies the radius zoom at the old centre, and showSearchLocationMarker
                // then moves the circle and camera to the device position while keeping that zoom.
                mAMap.removecache();

                if (searchType == 0) {
                    mAMap.moveCamera(CameraUpdateFactory.newLatLng(
                            new LatLng(myLocationLp.getLatitude(), myLocationLp.getLongitude())));
                } else if (searchType == 1) {
                    setZoom();
                    showSearchLocationMarker(new LatLng(myLocationLp.getLatitude(), myLocationLp.getLongitude()));
                }

                break;
            case R.id.major_data_list:
                showSearchResult();
                break;
            case R.id.major_data_stop:
                // The stop button is visible only while a run is active, so nowSearchInfo is set
                // here. The request already in flight still returns, and its callback sees state 2
                // and finishes through initSearchState(false).
                nowSearchInfo.setSearchState(2);
                break;
            case R.id.major_result_close:
                closeResultFrame();
                break;
            default:
                break;
        }
    }

    /**
     * Picks a zoom level from the radius: 5000→13, 10000→12, 15000 and 20000→11, 50000→10. Any
     * other value gives 14. The camera is centred on searchLocationLp, not on the device position.
     */
    public void setZoom() {
        int thZoom = 14;
        if (theDistance == 5000) {
            thZoom = 13;
        } else if (theDistance == 10000) {
            thZoom = 12;
        } else if (theDistance == 15000) {
            thZoom = 11;
        } else if (theDistance == 20000) {
            thZoom = 11;
        } else if (theDistance == 50000) {
            thZoom = 10;
        }

        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(searchLocationLp.getLatitude(), searchLocationLp.getLongitude()), thZoom));
    }

    //关闭抓取结果窗口
    public void closeResultFrame() {
        // Clearing the snapshot removes the "run active" block, and removing the markers leaves
        // the map ready for the next search. runMapType is left unchanged.
        nowSearchInfo = null;
        majorResultShow.setVisibility(View.GONE);
        clearSearchResultMarkers();
    }

    /**
     * Fetches one Baidu page of 20 for the snapshot. Area runs search within the city only.
     * Distance runs search around the snapshot's centre with its radius. The answer arrives in
     * onGetPoiResult, which calls back here for the next page. Page 0 of an area run also geocodes
     * the city to move the camera.
     */
    public void doBdSearch() {
        // One search instance serves every page and run.
        if (mPoiSearch == null) {
            mPoiSearch = com.baidu.mapapi.search.poi.PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(this);
        }
        KeybordUtil.closeKeybord(getActivity());
        String keyWordStr = nowSearchInfo.getKeyWords();
        int pageSize = 20;
        boolean limit = true;
        // Scope 1 asks for basic POI information only. Phone and location are read from these
        // basic results when saving.
        int scope = 1;//1:基本信息 2:详细信息
        if (nowSearchInfo.getSearchType() == 0) {
            if (currentPage == 0) {
                getCoordinate(nowSearchInfo.getSearchCityStr());
            }

            mPoiSearch.searchInCity((new PoiCitySearchOption())
                    .city(nowSearchInfo.getSearchCityStr())
                    .keyword(keyWordStr)
                    .pageNum(currentPage)
                    .pageCapacity(pageSize)
                    .cityLimit(limit)
                    .scope(scope));

        } else if (nowSearchInfo.getSearchType() == 1) {
            mPoiSearch.searchNearby(new PoiNearbySearchOption()
                    .keyword(keyWordStr)
                    .location(new com.baidu.mapapi.model.LatLng(nowSearchInfo.getSearchLocationLp().getLatitude(), nowSearchInfo.getSearchLocationLp().getLongitude()))
                    .radius(nowSearchInfo.getSearchRadius())
                    .pageNum(currentPage)
                    .pageCapacity(pageSize)
                    .radiusLimit(false)
                    .scope(scope));
        }
    }

    /**
     * A null result or "not found" ends the run. On success, each POI adds one to the count and
     * one marker. The list is stored, and then the checks run in order: stopped, authorization cap
     * (−1 means no cap), the 1000 cap, and finally the next page. For example, with a cap of 100
     * and full pages of 20, the fifth page brings the count to 100 and ends the run.
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            initSearchState(false);
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            for (int i = 0; i < result.getAllPoi().size(); i++) {
                currentDataNum += 1;
                majorDataNum.setText("数据采集中：" + currentDataNum + "条...");

                LatLng latLng = new LatLng(result.getAllPoi().get(i).getLocation().latitude, result.getAllPoi().get(i).getLocation().longitude);
                addSearchResultMarkerToMap(latLng);
            }

            int maxData = TheApplication.getCurrentApp().getUserAuth().getRuleMaxDataCount();
            // The page is stored before the cap checks, so a page that crosses a cap is kept in
            // full. With a cap of 50, three pages give 60 saved results.
            mAllPoi.addAll(result.getAllPoi());
            if (nowSearchInfo.getSearchState() != 1) {
                initSearchState(false);
            } else {

                if (maxData != -1 && currentDataNum >= maxData) {
                    MessageTip.Show(getActivity(), "当前授权每次只能搜索 " + maxData + " 条数据。");
                    initSearchState(false);
                    return;
                }

                if (currentDataNum >= 1000) {
                    MessageTip.Show(getActivity(), "单次采集数据最多1000条。");
                    initSearchState(false);

                    return;
                }

                currentPage++;
                doBdSearch();
            }

        } else {
            initSearchState(false);
        }
        // Checked after the error branch has already ended the run. It only adds a toast naming
        // the suggested cities, for example "在A,B,找到结果".
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(getActivity(), strInfo, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * The detail, indoor and suggestion callbacks are required by the Baidu listener interfaces.
     * This screen uses only page results, so they do nothing.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {

    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {

    }


    /**
     * Area runs use the Tencent SDK search, with autoExtend(false) keeping results inside the
     * named region. Distance runs go to perimeterSearch instead. Tencent pages start at 1, so the
     * city geocode is tied to page 1 here.
     */
    protected void doTxSearch() {
        if (nowSearchInfo.getSearchType() == 0) {
            if (currentPage == 1) {
                getCoordinate(nowSearchInfo.getSearchCityStr());
            }

            TencentSearch tencentSearch = new TencentSearch(getActivity());
            String keyWord = nowSearchInfo.getKeyWords();

            SearchParam.Region region = new SearchParam.Region(nowSearchInfo.getSearchCityStr()).autoExtend(false);
            SearchParam searchParam = new SearchParam(keyWord, region);
            searchParam.pageIndex(currentPage);
            searchParam.pageSize(20);

            tencentSearch.search(searchParam, new HttpResponseListener<BaseObject>() {
                @Override
                public void onFailure(int statusCode, String message, Throwable throwable) {
                    MessageTip.Show(getActivity(), message);
                    initSearchState(false);
                }

                @Override
                public void onSuccess(int statusCode, BaseObject baseObject) {
                    if (baseObject != null) {
                        SearchResultObject obj = (SearchResultObject) baseObject;
                        if (obj.data == null || obj.data.size() == 0) {
                            initSearchState(false);
                        } else {
                            // The count is increased by the page size before the markers are
                            // drawn, and the page is stored before the stop and cap checks.
                            currentDataNum += obj.data.size();
                            majorDataNum.setText("数据采集中：" + currentDataNum + "条...");
                            for (SearchResultObject.SearchResultData data : obj.data) {
                                LatLng latLng = new LatLng(data.latLng.latitude, data.latLng.longitude);
                                addSearchResultMarkerToMap(latLng);
                            }

                            dataList.addAll(obj.data);

                            if (nowSearchInfo.getSearchState() != 1) {
                                initSearchState(false);
                            }else{
                                int maxData = TheApplication.getCurrentApp().getUserAuth().getRuleMaxDataCount();
                                if (maxData != -1 && currentDataNum >= maxData) {
                                    MessageTip.Show(getActivity(), "当前授权每次只能搜索 " + maxData + " 条数据。");
                                    initSearchState(false);
                                    return;
                                }
                                if (currentDataNum >= 1000) {
                                    MessageTip.Show(getActivity(), "单次采集数据最多1000条。");
                                    initSearchState(false);

                                    return;
                                }

                                // Ten pages of 20 give at most 200 Tencent results per run. This
                                // check comes after the authorization and 1000 caps, so page 10 is
                                // kept before the run ends.
                                if (currentPage >= 10) {
                                    MessageTip.Show(getActivity(), "提示：腾讯地图单次采集数据最多200条。");
                                    initSearchState(false);
                                    return;
                                }

                                // Waits 500 ms before asking for the next page. onTick does
                                // nothing. doTxSearch is called again and dispatches by the
                                // snapshot's search type, so area runs continue in this branch.
                                new CountDownTimer(500, 100) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        currentPage = currentPage + 1;
                                        doTxSearch();
                                    }
                                }.start();
                            }
                        }
                    }
                }
            });
        } else if (nowSearchInfo.getSearchType() == 1) {
            perimeterSearch();
        }
    }

    /**
     * Queries the Tencent nearby endpoint through Retrofit, one page per call. The boundary string
     * takes the snapshot's centre and radius. For example, a centre of 39.993167,116.473274 with
     * 15000 m gives "nearby(39.993167,116.473274,15000)". currentPage is sent as the page index.
     */
    private void perimeterSearch() {
        //附近 nearby(lat, lng, radius)
        String boundary = "nearby(" + (nowSearchInfo.getSearchLocationLp().getLatitude()) + "," + (nowSearchInfo.getSearchLocationLp().getLongitude() + "," + nowSearchInfo.getSearchRadius() + ")");
        String keyword = nowSearchInfo.getKeyWords();
        String page_size = "20";
        String page_index = String.valueOf(currentPage);
        String key = "YOUR_TENCENT_MAP_KEY";

        //创建Retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                //配置服务器路径
                .baseUrl(Constants.TXPERIMETERSEARCH)
                //设置数据解析器
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //创建访问API 的请求
        DataService dataService = retrofit.create(DataService.class);
        Call<ResponseBody> perimeterSearchCall = dataService.perimeterSearch(boundary, keyword, page_size, page_index, key);
        perimeterSearchCall.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any exception ends the run. This includes a null body from an HTTP error and
                    // a JSON parse failure. A status other than 0 ends it as well and shows the
                    // server's message.
                    String string = response.body().string();
                    TXPerimeterSearchBean bean = new Gson().fromJson(string, TXPerimeterSearchBean.class);
                    if (bean.getStatus() == 0) {
                        if(bean.getData().size() == 0){
                            initSearchState(false);
                        }else{
                            currentDataNum += bean.getData().size();
                            majorDataNum.setText("数据采集中：" + currentDataNum + "条...");
                            for (int i = 0; i < bean.getData().size(); i++) {
                                LatLng latLng = new LatLng(bean.getData().get(i).getLocation().getLat(), bean.getData().get(i).getLocation().getLng());
                                addSearchResultMarkerToMap(latLng);
                            }

                            int maxData = TheApplication.getCurrentApp().getUserAuth().getRuleMaxDataCount();
                            // The page is stored before the stop and cap checks, matching the area
                            // branch.
                            dataList2.addAll(bean.getData());
                            if (nowSearchInfo.getSearchState() != 1) {
                                initSearchState(false);
                            }else {
                                if (maxData != -1 && currentDataNum >= maxData) {
                                    MessageTip.Show(getActivity(), "当前授权每次只能搜索 " + maxData + " 条数据。");
                                    initSearchState(false);
                                    return;
                                }

                                if (currentDataNum >= 1000) {
                                    MessageTip.Show(getActivity(), "单次采集数据最多1000条。");
                                    initSearchState(false);

                                    return;
                                }

                                if (currentPage >= 10) {
                                    MessageTip.Show(getActivity(), "提示：腾讯地图单次采集数据最多200条。");
                                    initSearchState(false);
                                    return;
                                }

                                // Same delay as the area branch. The follow-up call goes back
                                // through doTxSearch, which routes type 1 to this method again.
                                new CountDownTimer(500, 100) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        currentPage = currentPage + 1;
                                        doTxSearch();
                                    }
                                }.start();
                            }
                        }
                    }else{

                        initSearchState(false);
                        MessageTip.Show(getActivity(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    initSearchState(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomerToast.showToast(getActivity(), "服务器无响应");
                initSearchState(false);
            }
        });
    }

    /**
     * Called after each camera move and from the distance and location buttons. It does nothing
     * during a run or outside distance mode. Otherwise it moves searchLocationLp in place, builds
     * the circle and centre marker on first use, pans to the point, and applies the current
     * radius.
     */
    private void showSearchLocationMarker(LatLng latLng) {
        if (nowSearchInfo != null && nowSearchInfo.getSearchState() == 1) {
            return;
        }

        if (searchType != 1) {
            return;
        }

        searchLocationLp.setLatitude(latLng.latitude);
        searchLocationLp.setLongitude(latLng.longitude);

        if (searchLocationCircle == null) {
            searchLocationCircle = mAMap.addCircle(new CircleOptions()
                    .center(latLng)
                    .radius(theDistance)
                    .strokeColor(Color.argb(90, 51, 108, 181))
                    .fillColor(Color.argb(45, 35, 100, 165))
                    .strokeWidth(2));
        }

        if (searchLocationMarker == null) {
            // A high zIndex keeps the centre marker drawn above the result markers, which use the
            // default.
            searchLocationMarker = mAMap.addMarker(new MarkerOptions()
                    .zIndex(10000)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.main_marker))));
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        searchLocationCircle.setVisible(true);
        searchLocationCircle.setCenter(latLng);
        searchLocationCircle.setRadius(theDistance);
        searchLocationMarker.setVisible(true);
        searchLocationMarker.setPosition(latLng);
    }

    /**
     * Hides the centre marker and circle without removing them, so showSearchLocationMarker can
     * show them again without rebuilding.
     */
    private void HideSearchLocationMarker() {
        if (searchLocationCircle != null) {
            searchLocationCircle.setVisible(false);
        }

        if (searchLocationMarker != null) {
            searchLocationMarker.setVisible(false);
        }
    }

    /**
     * Adds one result marker and keeps it for later removal. In area mode the camera follows each
     * new marker, so during a run the view ends on the last result.
     */
    private void addSearchResultMarkerToMap(LatLng latLng) {
        if (searchDataMarkers == null) {
            searchDataMarkers = new ArrayList<>();
        }

        MarkerOptions markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.main_marker2)))
                .position(latLng)
                .draggable(false);
        Marker marker = mAMap.addMarker(markerOption);
        searchDataMarkers.add(marker);

        if (searchType == 0) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    /**
     * Removes each marker from the map, then empties the list. A list that was never created is
     * created here so the loop can run.
     */
    private void clearSearchResultMarkers() {
        if (searchDataMarkers == null) {
            searchDataMarkers = new ArrayList<>();
        }

        for (Marker mk : searchDataMarkers) {
            mk.remove();
        }

        searchDataMarkers.clear();
    }


    /**
     * Works only between activate and deactivate, when mListener is set. Each good fix updates
     * myLocationLp. Only the first one is passed to the map's location layer, becomes the search
     * centre, sets the zoom and draws the circle. A fix with a nonzero error code is logged with
     * its code and message.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                myLocationLp.setLatitude(amapLocation.getLatitude());
                myLocationLp.setLongitude(amapLocation.getLongitude());

                if (isFirstLocation) {
                    searchLocationLp.setLatitude(amapLocation.getLatitude());
                    searchLocationLp.setLongitude(amapLocation.getLongitude());
                    mListener.onLocationChanged(amapLocation);// 显示系统蓝点
                    isFirstLocation = false;
                    setZoom();
                    showSearchLocationMarker(new LatLng(amapLocation.getLatitude(),
                            amapLocation.getLongitude()));
                }

            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * The map calls this when the location layer is enabled. The client is built once per
     * activation in high-accuracy mode with this class as its listener, and location is started
     * right away.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(getActivity());
                mLocationOption = new AMapLocationClientOption();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    /**
     * Stops and destroys the client and clears both references, so the next activate builds a new
     * client.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.e("onCameraChange", cameraPosition.toString());
    }

    /**
     * When a pan or zoom ends, the map centre becomes the new search centre, subject to the guards
     * in showSearchLocationMarker.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.e("onCameraChangeFinish", cameraPosition.toString());
        showSearchLocationMarker(new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude));
    }

    /**
     * Opens the region picker preset to the last choice, or to Dongcheng, Beijing. A pick with a
     * district updates cityStr and the label, saves all three names, and recentres the map. A pick
     * without a district and a cancel change nothing.
     */
    private void selectCity() {
        CityConfig cityConfig = new CityConfig.Builder().title("选择城市").build();
        String lastSelectProvince = sp.getString("province", null);
        String lastSelectCity = sp.getString("city", null);
        String lastSelectName = sp.getString("name", null);

        if (lastSelectProvince == null) {
            cityConfig.setDefaultProvinceName("北京市");
            cityConfig.setDefaultCityName("北京市");
            cityConfig.setDefaultDistrict("东城区");
        } else {
            cityConfig.setDefaultProvinceName(lastSelectProvince);
            cityConfig.setDefaultCityName(lastSelectCity);
            cityConfig.setDefaultDistrict(lastSelectName);
        }

        mCityPickerView.setConfig(cityConfig);

        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                if (district != null) {
                    String theSelect = district.getName();
                    // "市辖区" is replaced by the city name both in cityStr and in the label. Any
                    // other district shows as city plus district, for example "北京市东城区".
                    if (theSelect.equals("市辖区")) {
                        cityStr = city.getName();
                        majorArea.setText(city.getName());
                    } else {
                        cityStr = theSelect;
                        majorArea.setText(city.getName() + district.getName());
                    }

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("province", province.getName());
                    editor.putString("city", city.getName());
                    editor.putString("name", district.getName());
                    editor.apply();

                    showCity(cityStr);
                }
            }

            @Override
            public void onCancel() {

            }
        });

        mCityPickerView.showCityPicker();
    }

    /**
     * Asynchronous AMap district search by name, with boundaries requested. The reply goes to
     * onDistrictSearched.
     */
    private void showCity(String cityStr) {
        DistrictSearch search = null;
        try {
            search = new DistrictSearch(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(cityStr);//传入关键字
        query.setShowBoundary(true);//是否返回边界值

        search.setQuery(query);
        search.setOnDistrictSearchListener(this);
        search.searchDistrictAnsy();
    }

    /**
     * Only a success code with a non-empty district list moves the map. The camera goes to the
     * first district's centre at zoom 10. The returned boundary is not drawn.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {

        if (districtResult == null || districtResult.getDistrict() == null) {
            return;
        }

        final DistrictResult result = districtResult;
        if (result != null && result.getDistrict() != null) {
            // Only on success is the first district's centre used.
            if (districtResult.getAMapException().getErrorCode() == AMapException.CODE_AMAP_SUCCESS) {
                ArrayList<DistrictItem> district = result.getDistrict();

                if (district != null && district.size() > 0) {
                    DistrictItem districtItem = district.get(0);
                    if (districtItem == null) {
                        return;
                    }

                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                            districtItem.getCenter().getLatitude(),
                            districtItem.getCenter().getLongitude()
                    ), 10));
                }
            }
        }
    }

    /**
     * Bottom-sheet wheel with five labels. On confirm, the wheel index picks both the label and
     * the radius: 0→5000, 1→10000, 2→15000, 3→20000, 4→50000. setZoom then re-centres at the
     * matching zoom, and the circle takes the new radius the next time showSearchLocationMarker
     * runs, which onCameraChangeFinish triggers after a camera move.
     */
    public void selectDistance() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View inflate = inflater.inflate(R.layout.select_distance_dialog, null);
        TextView close = inflate.findViewById(R.id.select_distance_close);
        TextView confirm = inflate.findViewById(R.id.select_distance_confirm);
        WheelPicker wp = inflate.findViewById(R.id.select_distance_wp);

        final List<String> distance = new ArrayList<>();
        distance.add("附近5公里内");
        distance.add("附近10公里内");
        distance.add("附近15公里内");
        distance.add("附近20公里内");
        distance.add("附近50公里内");

        wp.setData(distance);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                majorArea.setText(distance.get(wp.getCurrentItemPosition()));

                int position = wp.getCurrentItemPosition();
                if (position == 0) {
                    theDistance = 5000;
                } else if (position == 1) {
                    theDistance = 10000;
                } else if (position == 2) {
                    theDistance = 15000;
                } else if (position == 3) {
                    theDistance = 20000;
                } else if (position == 4) {
                    theDistance = 50000;
                }

                setZoom();
                dialog.dismiss();
            }
        });

        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // The dialog window is pinned to the bottom edge at full width. Tapping outside it closes
        // the dialog.
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * With true, copies the current scope, radius, centre, city and keyword into a new snapshot in
     * state 1, pins the engine, resets the count and markers, and shows the stop button. With
     * false, marks any snapshot as state 2 and shows the final count, the list button and the
     * close button. Every path that ends a run comes through the false branch.
     */
    public void initSearchState(boolean isIng) {
        majorResultShow.setVisibility(View.VISIBLE);

        if (isIng) {//按钮设置成停止态
            nowSearchInfo = new CustomerSearchInfo();
            nowSearchInfo.setSearchState(1);
            nowSearchInfo.setSearchType(searchType);
            nowSearchInfo.setSearchRadius(theDistance);
            // A new point is made so that later in-place changes to searchLocationLp do not reach
            // the run's centre.
            nowSearchInfo.setSearchLocationLp(new LatLonPoint(searchLocationLp.getLatitude(), searchLocationLp.getLongitude()));
            nowSearchInfo.setSearchCityStr(cityStr);
            nowSearchInfo.setKeyWords(keyWord);
            runMapType = mapType;
            runMapName = mapName;

            datasourceLayout.setVisibility(View.INVISIBLE);
            currentDataNum = 0;
            clearSearchResultMarkers();
            majorDataType.setImageResource(R.mipmap.time_icon);
            majorDataNum.setTextColor(Color.parseColor("#282828"));

            majorDataStop.setVisibility(View.VISIBLE);
            majorDataList.setVisibility(View.GONE);
            majorResultClose.setVisibility(View.GONE);
        } else {
            if (nowSearchInfo != null) {
                nowSearchInfo.setSearchState(2);
            }
            datasourceLayout.setVisibility(View.VISIBLE);
            majorDataType.setImageResource(R.mipmap.check_sign_icon2);
            majorDataNum.setTextColor(Color.parseColor("#1383d6"));

            majorDataStop.setVisibility(View.GONE);
            majorDataList.setVisibility(View.VISIBLE);
            majorDataNum.setText("已采集：" + currentDataNum + "条数据");
            majorResultClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches one AMap page of 20. Area runs pass the city to the query. Distance runs pass no
     * city and add a circular bound from the snapshot's centre and radius. A new query and a new
     * PoiSearch are made for each page, and query is kept for the match in onPoiSearched. Page 0
     * of an area run also geocodes the city.
     */
    protected void doGdSearch() {
        if (nowSearchInfo.getSearchType() == 0) {
            if (currentPage == 0) {
                getCoordinate(nowSearchInfo.getSearchCityStr());
            }

            query = new PoiSearch.Query(nowSearchInfo.getKeyWords(), "", nowSearchInfo.getSearchCityStr());
        } else if (nowSearchInfo.getSearchType() == 1) {
            query = new PoiSearch.Query(nowSearchInfo.getKeyWords(), "", "");
        }

        query.setPageSize(20);// 设置每页最多返回多少条poiItem
        query.setPageNum(currentPage);// 设置查询页码

        try {
            poiSearch = new PoiSearch(getActivity(), query);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        poiSearch.setOnPoiSearchListener(this);

        if (nowSearchInfo.getSearchType() == 1 && nowSearchInfo.getSearchLocationLp() != null) {
            poiSearch.setBound(new PoiSearch.SearchBound(nowSearchInfo.getSearchLocationLp(), nowSearchInfo.getSearchRadius(), true));
        }

        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiitem, int rcode) {
    }

    /**
     * A success code with a matching query adds the page size to the count. A non-empty page draws
     * its markers, is stored, and goes through the stop, authorization-cap and 1000-cap checks
     * before asking for the next page. An empty page shows any suggested cities and ends the run.
     * Any other code is shown as a number and also ends the run.
     */
    @Override
    public void onPoiSearched(com.amap.api.services.poisearch.PoiResult result, int rCode) {
        dismissProgressDialog();
        // Any code other than success is shown as a number and ends the run.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                // A result whose query does not equal the stored one is dropped without ending the
                // run, so it does not affect the count or the page number.
                if (result.getQuery().equals(query)) {
                    currentDataNum += result.getPois().size();
                    majorDataNum.setText("数据采集中：" + currentDataNum + "条...");

                    List<PoiItem> poiItems = result.getPois();
                    List<SuggestionCity> suggestionCities = result.getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {
                        for (int i = 0; i < poiItems.size(); i++) {
                            LatLng latLng = new LatLng(poiItems.get(i).getLatLonPoint().getLatitude(),
                                    poiItems.get(i).getLatLonPoint().getLongitude());
                            addSearchResultMarkerToMap(latLng);
                        }

                        gdData.addAll(result.getPois());
                        int maxData = TheApplication.getCurrentApp().getUserAuth().getRuleMaxDataCount();

                        if (nowSearchInfo.getSearchState() != 1) {
                            initSearchState(false);
                        } else {
                            if (maxData != -1 && currentDataNum >= maxData) {
                                MessageTip.Show(getActivity(), "当前授权每次只能搜索 " + maxData + " 条数据。");
                                initSearchState(false);
                                return;
                            }

                            // With full pages of 20, the 1000 cap is reached after 50 pages.
                            if (currentDataNum >= 1000) {
                                MessageTip.Show(getActivity(), "单次采集数据最多1000条。");
                                initSearchState(false);
                            } else {
                                currentPage++;
                                doGdSearch();
                            }
                        }
                    } else if (suggestionCities != null && suggestionCities.size() > 0) {
                        showSuggestCity(suggestionCities);
                        initSearchState(false);
                    } else {
                        initSearchState(false);
                    }
                }
            } else {
                initSearchState(false);
            }
        } else {
            CustomerToast.showToast(getActivity(), String.valueOf(rCode));
            initSearchState(false);
        }
    }

    /**
     * Reuses one dialog across calls and shows the snapshot's keywords. The snapshot must be set
     * before this is called.
     */
    private void showProgressDialog() {
        if (progDialog == null) {
            progDialog = new ProgressDialog(getActivity());
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage("正在搜索:\n" + nowSearchInfo.getKeyWords());
        progDialog.show();
    }

    private void dismissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * Returning false lets the map also perform its default marker-click handling after the info
     * window is shown.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return false;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Builds the info window from the marker's title and snippet. getInfoContents returns null
     * because this full custom window replaces the default frame.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View view = getLayoutInflater(null).inflate(R.layout.poikeywordsearch_uri,
                null);
        TextView title = view.findViewById(R.id.title);
        title.setText(marker.getTitle());

        TextView snippet = view.findViewById(R.id.snippet);
        snippet.setText(marker.getSnippet());
        return view;
    }

    /**
     * One line per suggested city, with its name, city code and area code, shown in a single
     * toast.
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        CustomerToast.showToast(getActivity(), infomation);
    }

    /**
     * Saves the AMap run. A category row is written with the keywords, a timestamp, the engine
     * name and the count. Its id is read back and used to write one business row per POI. Phones
     * are masked when isVip is 0, and isHavePhone is "1" when any number looks like a mobile.
     * ResultActivity then opens for that id, and the panel closes.
     */
    protected void showGdResult(int isVip) {
        Date date = new Date();
        // The pattern ends with E, so the day of the week is appended to the date and time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒 E");
        String categoryTime = dateFormat.format(date);

        dataOperation.addCategoryData("Category"
                , nowSearchInfo.getKeyWords(), categoryTime, runMapName, "", String.valueOf(gdData.size()));

        // The id of the category row is taken as the last id in that table, so no other category
        // insert may run between these two calls.
        int theKeyid = dataOperation.getLastDataIdFromCategory();

        for (int i = 0; i < gdData.size(); i++) {
            PoiItem poiItem = gdData.get(i);
            String isHavePhone;
            String theTel = poiItem.getTel();
            String newPhone;
            if (!theTel.equals("")) {
                isHavePhone = havePhone(theTel);

                if (isVip == 0) {
                    StringBuffer sb = new StringBuffer();
                    String[] split = theTel.split(";");

                    for (int j = 0; j < split.length; j++) {
                        String tel = split[j];
                        // Masks the last four characters of each number. For example,
                        // "13812345678" takes "5678" and becomes "1381234****". String.replace
                        // swaps every occurrence of those four characters, not only the trailing
                        // one. A shorter number is masked whole, and an empty part stays empty.
                        String s = tel.substring(Math.max(0, tel.length() - 4));
                        sb.append(s.isEmpty() ? tel : tel.replace(s, "****")).append(";");
                    }

                    String theString = sb.toString();
                    // Drops the trailing ";" added by the loop. For example,
                    // "010-12345678;13812345678" becomes "010-1234****;1381234****".
                    newPhone = theString.substring(0, theString.length() - 1);
                } else {
                    newPhone = theTel;
                }
            } else {
                isHavePhone = "0";
                newPhone = theTel;
            }

            // The address joins province, city, district and the POI snippet. The six "0"
            // arguments are passed as fixed values.
            dataOperation.addBusinessData("Business", theKeyid,
                    poiItem.getTitle(),
                    poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet(),
                    newPhone, "0", "0",
                    "0", "0", "0", "0",
                    isHavePhone,
                    String.valueOf(poiItem.getLatLonPoint().getLatitude()),
                    String.valueOf(poiItem.getLatLonPoint().getLongitude()));
        }

        Intent intent = new Intent(getActivity(), ResultActivity.class);
        intent.putExtra("theId", theKeyid);
        startActivity(intent);
        closeResultFrame();
    }

    /**
     * Saves the Baidu run like showGdResult. Baidu phones are comma-separated, so both branches
     * rebuild them with ";". For example, "13812345678,010-1234" is stored as
     * "13812345678;010-1234" for an account that is not masked. Each point is converted from Baidu
     * coordinates to the AMap coordinate system before it is stored.
     */
    protected void showBdResult(int isVip) {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒 E");
        String categoryTime = dateFormat.format(date);

        dataOperation.addCategoryData("Category", nowSearchInfo.getKeyWords(), categoryTime, runMapName, "", String.valueOf(mAllPoi.size()));

        int theKeyid = dataOperation.getLastDataIdFromCategory();

        for (int i = 0; i < mAllPoi.size(); i++) {
            PoiInfo poiInfo = mAllPoi.get(i);
            String isHavePhone;
            String theTel = poiInfo.getPhoneNum();
            String newPhone;
            if (!theTel.equals("")) {
                // havePhone splits on ";", so Baidu's "," separators are rewritten first, as the
                // stored value below is.
                isHavePhone = havePhone(theTel.replace(",", ";"));
                if (isVip == 0) {
                    StringBuffer sb = new StringBuffer();
                    String[] split = theTel.split(",");

                    for (int j = 0; j < split.length; j++) {
                        String tel = split[j];
                        String s = tel.substring(Math.max(0, tel.length() - 4));
                        sb.append(s.isEmpty() ? tel : tel.replace(s, "****")).append(";");
                    }

                    String theString = sb.toString();
                    newPhone = theString.substring(0, theString.length() - 1);
                } else {
                    StringBuffer sb = new StringBuffer();
                    String[] split = theTel.split(",");

                    for (int j = 0; j < split.length; j++) {
                        sb.append(split[j]).append(";");
                    }

                    String theString = sb.toString();
                    newPhone = theString.substring(0, theString.length() - 1);
                }
            } else {
                isHavePhone = "0";
                newPhone = theTel;
            }

            // A new converter is made for each POI. The converted point, not the Baidu one, is
            // what gets written.
            CoordinateConverter converter = new CoordinateConverter(getActivity());
            converter.from(CoordinateConverter.CoordType.BAIDU);
            LatLng latlon = new LatLng(poiInfo.getLocation().latitude, poiInfo.getLocation().longitude);
            converter.coord(latlon);
            LatLng desLatLng = converter.convert();

            dataOperation.addBusinessData("Business", theKeyid,
                    poiInfo.getName(), poiInfo.getAddress(),
                    newPhone,
                    "0", "0",
                    "0", "0", "0", "0",
                    isHavePhone,
                    String.valueOf(desLatLng.latitude), String.valueOf(desLatLng.longitude));

        }

        Intent intent = new Intent(getActivity(), ResultActivity.class);
        intent.putExtra("theId", theKeyid);
        startActivity(intent);
        closeResultFrame();
    }

    /**
     * 腾讯结果1
     */
    protected void showTxResult1(int isVip) {
        // Saves a Tencent area run from dataList. Numbers are separated by ";", and masking
        // follows the same rule as the AMap results.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒 E");
        String categoryTime = dateFormat.format(date);
        dataOperation.addCategoryData("Category", nowSearchInfo.getKeyWords(), categoryTime, runMapName, "", String.valueOf(dataList.size()));

        int theKeyid = dataOperation.getLastDataIdFromCategory();

        for (int i = 0; i < dataList.size(); i++) {
            String isHavePhone;
            String newPhone;
            String theTel = dataList.get(i).tel;
            if (!theTel.equals("")) {
                isHavePhone = havePhone(theTel);

                if (isVip == 0) {
                    StringBuffer sb = new StringBuffer();
                    String[] split = theTel.split(";");

                    for (int j = 0; j < split.length; j++) {
                        String tel = split[j];
                        String s = tel.substring(Math.max(0, tel.length() - 4));
                        sb.append(s.isEmpty() ? tel : tel.replace(s, "****")).append(";");
                    }

                    String theString = sb.toString();
                    newPhone = theString.substring(0, theString.length() - 1);
                } else {
                    newPhone = theTel;
                }
            } else {
                isHavePhone = "0";
                newPhone = theTel;
            }

            dataOperation.addBusinessData("Business", theKeyid,
                    dataList.get(i).title, dataList.get(i).address, newPhone,
                    "0", "0",
                    "0", "0", "0", "0",
                    isHavePhone,
                    String.valueOf(dataList.get(i).latLng.latitude),
                    String.valueOf(dataList.get(i).latLng.longitude));
        }

        Intent intent = new Intent(getActivity(), ResultActivity.class);
        intent.putExtra("theId", theKeyid);
        startActivity(intent);
        closeResultFrame();
    }

    /**
     * 腾讯结果2
     */
    protected void showTxResult2(int isVip) {
        // Saves a Tencent distance run from dataList2, the beans parsed in perimeterSearch, using
        // the same masking and phone flag as the other engines.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒 E");
        String categoryTime = dateFormat.format(date);
        dataOperation.addCategoryData("Category", nowSearchInfo.getKeyWords(), categoryTime, runMapName, "", String.valueOf(dataList2.size()));

        int theKeyid = dataOperation.getLastDataIdFromCategory();

        for (int i = 0; i < dataList2.size(); i++) {
            String isHavePhone;
            String newPhone;
            String theTel = dataList2.get(i).getTel();
            if (!theTel.equals("")) {
                isHavePhone = havePhone(theTel);

                if (isVip == 0) {
                    StringBuffer sb = new StringBuffer();
                    String[] split = theTel.split(";");

                    for (int j = 0; j < split.length; j++) {
                        String tel = split[j];
                        String s = tel.substring(Math.max(0, tel.length() - 4));
                        sb.append(s.isEmpty() ? tel : tel.replace(s, "****")).append(";");
                    }

                    String theString = sb.toString();
                    newPhone = theString.substring(0, theString.length() - 1);
                } else {
                    newPhone = theTel;
                }
            } else {
                isHavePhone = "0";
                newPhone = theTel;
            }

            dataOperation.addBusinessData("Business", theKeyid,
                    dataList2.get(i).getTitle(), dataList2.get(i).getAddress(), newPhone,
                    "0", "0",
                    "0", "0", "0", "0",
                    isHavePhone,
                    String.valueOf(dataList2.get(i).getLocation().getLat()),
                    String.valueOf(dataList2.get(i).getLocation().getLng()));

        }

        Intent intent = new Intent(getActivity(), ResultActivity.class);
        intent.putExtra("theId", theKeyid);
        startActivity(intent);
        closeResultFrame();
    }

    /**
     * Posts an empty JSON body. When the server answers with code 200 and at least one item, the
     * first item's title becomes the banner text. Tapping it launches a WeChat mini program whose
     * path carries that item's full path. Other codes show the server message, and parse errors
     * are only logged.
     */
    private void getTips() {
        JSONObject requestData = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestData.toString());

        ApiManager.getInstance()
                .getDailyService().getTips(requestBody)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String string = response.body().string();
                            MajorTipsBean bean = new Gson().fromJson(string, MajorTipsBean.class);
                            if (bean.getCode() == 200) {
                                if (bean.getData().size() > 0) {
                                    majorTips.setText(bean.getData().get(0).getTitle());
                                    majorTips.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
                                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                            req.userName = "YOUR_MINI_PROGRAM_ID";
                                            req.path = "pages/index/webview?url=" + bean.getData().get(0).getFullPath();
                                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                                            api.sendReq(req);
                                        }
                                    });
                                }
                            } else {
                                CustomerToast.showToast(getActivity(), bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        CustomerToast.showToast(getActivity(), "服务器无响应");
                    }
                });
    }

    /**
     * Sends the keyword and the current engine number. When the server answers with code 200,
     * tipsList is cleared and refilled in place, or just cleared if the data is empty, so the
     * shared adapter only needs a refresh.
     */
    private void getKeywords(String keywords) {
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("keywords", keywords);
            requestData.put("dataSoure", String.valueOf(mapType));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestData.toString());

        ApiManager.getInstance()
                .getDailyService().getKeywords(requestBody)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String string = response.body().string();
                            KeyTipsBean bean = new Gson().fromJson(string, KeyTipsBean.class);
                            if (bean.getCode() == 200) {
                                if (bean.getData().size() > 0) {
                                    tipsList.clear();
                                    tipsList.addAll(bean.getData());
                                    autoAdapter.notifyDataSetChanged();
                                } else {
                                    tipsList.clear();
                                    autoAdapter.notifyDataSetChanged();
                                }
                            } else {
                                CustomerToast.showToast(getActivity(), bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        CustomerToast.showToast(getActivity(), "服务器无响应");
                    }
                });
    }

    /**
     * Reports the search, with app and device details, under the login token. It runs alongside
     * the search and is not waited for. Gson reads untyped JSON numbers as Double, so useNumber
     * arrives as, for example, 12.0, is narrowed to 12, and replaces the local count that
     * startSearchWithToken compares to the quota.
     */
    private void searchKeywords() {
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("keywords", keyWord);
            requestData.put("mapType", String.valueOf(mapType));

            requestData.put("AppCode", getString(R.string.app_code));
            requestData.put("AppType", getResources().getInteger(R.integer.app_type));
            requestData.put("AppVersion", APKVersionCodeUtils.getVerName(getActivity()));
            requestData.put("AppStore", getString(R.string.app_store));

            requestData.put("ClientID", DeviceUtils.getIMEI(getActivity()));
            requestData.put("ClientName", DeviceUtils.getDeviceBasicInfo(getActivity()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestData.toString());
        ApiManager.getInstance()
                .getDailyService().searchKeywords(TheApplication.getCurrentApp().getToken(), requestBody)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String string = response.body().string();
                            ResponseData rsp = new Gson().fromJson(string, ResponseData.class);
                            if (rsp.getCode() == 200) {
                                LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) rsp.getData();
                                double thenum = (Double) data.get("useNumber");
                                int newUseNumber = (int) thenum;
                                TheApplication.getCurrentApp().getUserAuth().setUseNumber(newUseNumber);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        CustomerToast.showToast(getActivity(), "服务器无响应");
                    }
                });
    }

    /**
     * Refuses while a run is active or the keyword is empty, and opens the login view when there
     * is no token. The quota allows a search when the maximum is −1 or the used count is below it;
     * for example, 5 used of 5 is refused. Otherwise it reports the search, clears the chosen
     * engine's list, sets the first page, copies the settings and fetches that page.
     */
    private void startSearchWithToken() {
        if (nowSearchInfo != null && nowSearchInfo.getSearchState() == 1) {
            MessageTip.Show(getActivity(), "请先完成当前搜索任务");
            return;
        }

        keyWord = majorEt.getText().toString().trim();

        if ("".equals(keyWord)) {
            CustomerToast.showToast(getActivity(), "请输入搜索关键字");
        } else {
            if (!TheApplication.getCurrentApp().hasToken()) {
                TheApplication.getCurrentApp().showLoginView(getActivity());
            } else {
                UserAuthInfo userAuth = TheApplication.getCurrentApp().getUserAuth();
                int currUseNumber = userAuth.getUseNumber();
                int maxUseNumber = userAuth.getRuleMaxUseNumber();
                if (maxUseNumber == -1 || currUseNumber < maxUseNumber) {
                    searchKeywords();
                    if (mapType == 2) {//gao
                        currentPage = 0;
                        gdData.clear();
                        initSearchState(true);
                        doGdSearch();
                    } else if (mapType == 1) {//bai
                        currentPage = 0;
                        mAllPoi.clear();
                        initSearchState(true);
                        doBdSearch();
                    } else if (mapType == 3) {//tencent
                        // Tencent pages start at 1. Both Tencent lists are cleared because the
                        // search type picks which of them this run fills.
                        currentPage = 1;
                        if (dataList != null) {
                            dataList.clear();
                        }

                        if (dataList2 != null) {
                            dataList2.clear();
                        }
                        initSearchState(true);
                        doTxSearch();
                    }
                } else {
                    CustomerToast.showToast(getActivity(), "您的搜索次数以达上限，请升级会员。");
                }
            }
        }
    }

    /**
     * The token is checked asynchronously before saving. The saver is chosen by runMapType, not
     * mapType, so switching engines after a run still saves the list that was actually filled. For
     * Tencent, the snapshot's search type picks between the two lists. The auth type is passed as
     * isVip, and 0 means masked.
     */
    private void showSearchResult() {
        TheApplication.getCurrentApp().checkToken(getActivity(), new ObjectCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    dataOperation = TheApplication.getCurrentApp().getLocalDataOperation();
                    int authType = TheApplication.getCurrentApp().getUserAuth().getAuthType();
                    if (runMapType == 2) {//gao
                        showGdResult(authType);
                    } else if (runMapType == 1) {//bai
                        showBdResult(authType);
                    } else if (runMapType == 3) {//tencent
                        if (nowSearchInfo.getSearchType() == 0) {
                            showTxResult1(authType);
                        } else if (nowSearchInfo.getSearchType() == 1) {
                            showTxResult2(authType);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });

    }

    /**
     * Returns "1" when any ";"-separated part passes isPhone, otherwise "0". For example,
     * "010-1234;13812345678" gives "1", and "010-1234" gives "0".
     */
    public String havePhone(String theValue) {
        String haveThePhone = "0";
        String[] split = theValue.split(";");
        for (int i = 0; i < split.length; i++) {
            boolean flag = isPhone(split[i]);
            if (flag) {
                haveThePhone = "1";
            }
        }
        return haveThePhone;
    }


    /**
     * matches() requires the whole string to be a 1 followed by ten digits. "13812345678" passes,
     * while "+8613812345678" and "138 1234 5678" fail.
     */
    public boolean isPhone(String str) {
        Pattern pattern = Pattern.compile("1[0-9]{10}");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * The MapView must receive the host's lifecycle calls, so resume, pause and saved state are
     * forwarded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        majorMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        majorMap.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        majorMap.onSaveInstanceState(outState);
    }


    /**
     * Runs the map view's own destroy step and then releases the ButterKnife bindings.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The map is destroyed before the views are unbound, which sets majorMap to null.
        if (majorMap != null) {
            majorMap.onDestroy();
        }

        unbinder.unbind();
    }

    /**
     * 得到坐标
     */
    public void getCoordinate(String cityName) {
        // Geocodes the name, used as both the address and the city, and moves the camera to the
        // first match at zoom 14. An empty answer leaves the camera where it is. It is called on
        // the first page of area runs, before result markers start moving the camera.
        GeocodeSearch geocodeSearch = null;
        try {
            geocodeSearch = new GeocodeSearch(getActivity());
        } catch (AMapException e) {
            e.printStackTrace();
        }

        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                if (geocodeResult == null || geocodeResult.getGeocodeAddressList() == null ||
                        geocodeResult.getGeocodeAddressList().size() <= 0) {
                    return;
                }

                GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                double latitude = geocodeAddress.getLatLonPoint().getLatitude();
                double longitude = geocodeAddress.getLatLonPoint().getLongitude();

                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                        latitude,
                        longitude
                ), 14));
            }
        });

        GeocodeQuery geocodeQuery = new GeocodeQuery(cityName, cityName);
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }
}
