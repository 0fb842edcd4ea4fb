/*
 * Shows customers from the local "Custdata" store in a list and lets the user filter them, open a
 * bottom sheet for one customer, and act on that customer: call, text, copy numbers, add to device
 * contacts, edit, delete, add a remark or change status. loadLocalData is the central step: it
 * refills custdataBeans from dataOperation, using the status held in dataType and the key/value
 * pairs in filterKeys and filterValues, and the adapter draws that list. Opening a row's sheet
 * stores its index in currentPosition. Edit results, the phone picker and the permission listener
 * all act on the row at currentPosition, so it must still point there when they run. initView must
 * run before anything else, because it builds the tabs and popups and ends in initTheData, which
 * creates the adapter that loadLocalData notifies.
 */
package com.zalmevex.stjk.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qiantao.coordinatormenu.CoordinatorMenu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalmevex.stjk.R;
import com.zalmevex.stjk.TheApplication;
import com.zalmevex.stjk.activities.CleanPhoneActivity;
import com.zalmevex.stjk.activities.DataHandleActivity;
import com.zalmevex.stjk.activities.EditActivity;
import com.zalmevex.stjk.activities.LoginActivity;
import com.zalmevex.stjk.adapters.CustdataAdapter;
import com.zalmevex.stjk.basics.BaseFragment;
import com.zalmevex.stjk.beans.CustdataBean;
import com.zalmevex.stjk.beans.PhoneModel;
import com.zalmevex.stjk.beans.SmsReplyBean;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.utils.AddContactUtils;
import com.zalmevex.stjk.utils.DataOperation;
import com.zalmevex.stjk.utils.MapNaviUtil;
import com.zalmevex.stjk.utils.MessageTip;
import com.zalmevex.stjk.utils.StringUtils;
import com.zalmevex.stjk.utils.TabUtils;
import com.zalmevex.stjk.views.ConfirmDialog;
import com.zalmevex.stjk.views.CustomerToast;
import com.zalmevex.stjk.views.MyMenuPopupWindow2;
import com.zalmevex.stjk.views.MyMenuPopupWindow3;
import com.zalmevex.stjk.views.RemarksDialog;
import com.zalmevex.stjk.views.SelectPhoneDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most actions write to the "Custdata" table through dataOperation first, then set the same field
 * on the bean in custdataBeans and call adapter.notifyDataSetChanged, so the row updates without a
 * full reload.
 */
public class DataFragment extends BaseFragment {
    @BindView(R.id.data_smsfilter)
    View dataSmsFilter;
    @BindView(R.id.data_tl)
    TabLayout resultTl;
    @BindView(R.id.data_lv)
    ListView resultLv;
    @BindView(R.id.data_sl)
    SmartRefreshLayout dataSl;
    @BindView(R.id.data_screen)
    View dataScreen;
    @BindView(R.id.data_add)
    View dataAdd;
    @BindView(R.id.data_tips)
    TextView dataTips;
    @BindView(R.id.top_layout)
    RelativeLayout top_layout;
    @BindView(R.id.data_menu_layout)
    CoordinatorMenu dataMenuLayout;

    /**
     * Created in initTheData; loadLocalData calls notifyDataSetChanged on it, so the adapter must
     * exist before the first reload that finds rows.
     */
    private CustdataAdapter adapter;
    /**
     * The adapter keeps this same list, so loadLocalData clears and refills it in place rather
     * than replacing it; every position used in this class is an index into it.
     */
    private List<CustdataBean> custdataBeans = new ArrayList<>();
    /**
     * Status filter: -1 means all statuses and 0 to 4 match the stored status column. It always
     * equals the selected tab position minus one.
     */
    private int dataType = -1;
    /**
     * Parallel to filterValues: key i pairs with value i, and the popup callback replaces both
     * lists together.
     */
    private List<String> filterKeys = new ArrayList<>();
    List<String> filterValues = new ArrayList<>();
    private MyMenuPopupWindow2 mPopupMenu2;
    private MyMenuPopupWindow3 mPopupMenu3;
    /**
     * Initial handle only; loadLocalData fetches it again from the application on every load.
     */
    private DataOperation dataOperation = TheApplication.getCurrentApp().getLocalDataOperation();
    /**
     * Index into custdataBeans of the row whose detail sheet was opened last, set in
     * getDetailDialog and read by result handlers and callbacks that run later.
     */
    private int currentPosition;
    /**
     * Number picked for a call, kept between requesting CALL_PHONE and the grant callback with
     * request 101 that dials it.
     */
    private String callPhone;

    @Override
    public int getLayoutResId() {
        return R.layout.data_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload on resume so rows changed by other screens, such as EditActivity or
        // DataHandleActivity, show up here.
        loadLocalData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again through hide/show gets no onResume, so the list is also reloaded
        // when it stops being hidden.
        if (!hidden){
            loadLocalData();
        }
    }
    /**
     * In app state 0 the SMS filter button is hidden; INVISIBLE keeps its layout space, so nearby
     * views do not shift.
     */
    private void fitAppState(){
        if (TheApplication.getCurrentApp().getAppState() == 0) {
            dataSmsFilter.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void initView(View view) {
        super.initView(view);
        // The search header is added here, before initTheData calls setAdapter, which older
        // ListView versions require for header views.
        View headview = View.inflate(getActivity(), R.layout.listview_search_header, null);
        resultLv.addHeaderView(headview);
        View search_view = headview.findViewById(R.id.search_view);
        search_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DataHandleActivity.class);
                // lable "0" here and lable "1" from the batch buttons in onClick open the same
                // activity in two ways; both use request 1002, which reloads on RESULT_OK.
                intent.putExtra("lable","0");
                startActivityForResult(intent, 1002);
            }
        });
        // Six tabs. Tab position p gives dataType p − 1, so the first tab (-1) shows every status
        // and, for example, the fourth tab (position 3) filters status "2".
        resultTl.addTab(resultTl.newTab().setText("全部"));
        resultTl.addTab(resultTl.newTab().setText("待联系"));
        resultTl.addTab(resultTl.newTab().setText("待回复"));
        resultTl.addTab(resultTl.newTab().setText("无意向"));
        resultTl.addTab(resultTl.newTab().setText("有意向"));
        resultTl.addTab(resultTl.newTab().setText("已成交"));
        // Selects the tab for the current dataType before the listener below is attached, so this
        // selection triggers no load; with the default -1 it selects tab 0.
        resultTl.getTabAt(dataType + 1).select();
        resultTl.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab is the only place, besides setTabSelectIndex, that changes
                // dataType, and it always reloads right away.
                dataType = tab.getPosition() - 1;
                loadLocalData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The indicator is adjusted in a posted runnable because the tab views have no measured
        // size until after layout.
        resultTl.post(new Runnable() {//等待tab创建完成
            @Override
            public void run() {
                TabUtils.setIndicator(resultTl, 10, 10, 0);
            }
        });

        // Filter popup, 450 pixels wide; its confirm callback carries the chosen filter keys and
        // values.
        mPopupMenu2 = new MyMenuPopupWindow2(getActivity(), 450, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupMenu2.setOnYesListener(new MyMenuPopupWindow2.OnClickListener2(){

            @Override
            public void onClick(List<String> key, List<String> value) {
                // Both lists are replaced in place as a pair, keeping key i matched with value i
                // for loadLocalData.
                filterKeys.clear();
                filterKeys.addAll(key);
                filterValues.clear();
                filterValues.addAll(value);
                loadLocalData();
            }
        });
        mPopupMenu3 = new MyMenuPopupWindow3(getActivity(), 400, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupMenu3.setOnPopupMenuItemClickListener(new MyMenuPopupWindow3.onPopupMenuItemClickListener() {
            @Override
            public void onMyMenuClick1() {
                // Blank extras with lable "0" ask EditActivity for a new customer; when lable
                // comes back "0" under request 1001, onActivityResult inserts a row.
                Intent intent = new Intent(getActivity(), EditActivity.class);
                intent.putExtra("lable","0");
                intent.putExtra("name","");
                intent.putExtra("phone","");
                intent.putExtra("address","");
                startActivityForResult(intent, 1001);
            }

            @Override
            public void onMyMenuClick2() {
                // The second menu item leaves this screen for the main activity's home fragment.
                TheApplication.getCurrentApp().getMainActivity().showHomeFragment();
            }
        });
        // fitAppState needs the bound views. initTheData runs last so the tabs and popups exist
        // before the first load.
        fitAppState();
        initTheData();
    }

    /**
     * index is a tab position. If it already matches dataType nothing happens, so no extra reload.
     * Otherwise, selecting the tab fires the listener, which reloads.
     */
    public void setTabSelectIndex(int index){
        if (dataType != index - 1) {
            dataType = index - 1;
            // Before the view is bound only dataType is stored; initView later selects the
            // matching tab from it.
            if (resultTl != null) {
                resultTl.getTabAt(dataType + 1).select();
            }
        }
    }
    /**
     * Returns the live list itself, so callers see each later clear and refill done by
     * loadLocalData.
     */
    public List<CustdataBean> getVisibleCustomer(){
        return  custdataBeans;
    }
    public void initTheData() {
        // Starts the server check first; its callback arrives asynchronously, after the adapter
        // below has been set.
        getServerSmsReply();
        // The adapter wraps custdataBeans itself, which is why loadLocalData only clears and
        // refills that list.
        adapter = new CustdataAdapter(getActivity(), custdataBeans);
        resultLv.setAdapter(adapter);
        loadLocalData();
        resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The search header row reports id -1 through the list's header wrapper and is
                // skipped. The id is then used as an index into custdataBeans, so this relies on
                // the adapter returning the row index as its id.
                if (id >= 0) {
                    getDetailDialog((int) id);
                    // getDetailDialog has just set currentPosition, so the clicked row is flagged
                    // as clicked both in the store and on its bean.
                    dataOperation.upDate("Custdata", custdataBeans.get(currentPosition).getId(), "isClick", "1");
                    custdataBeans.get(currentPosition).setIsClick("1");
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dataSl.setRefreshHeader(new ClassicsHeader(getActivity()));
        dataSl.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        dataSl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadLocalData();
                // The reload runs synchronously; finishRefresh(800) keeps the header animation
                // showing for about 800 ms before closing.
                refreshlayout.finishRefresh(800);
            }
        });

        dataSl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Nothing is paged in; the load-more spinner closes after 2000 ms.
                refreshlayout.finishLoadmore(2000);
            }
        });
        resultLv.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops CoordinatorMenu from intercepting gestures that start on the list, so a
                // vertical scroll is not read as a menu drag. Returning false lets the list handle
                // the touch as usual.
                dataMenuLayout.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }
    public void loadLocalData() {
        dataOperation = TheApplication.getCurrentApp().getLocalDataOperation();
        custdataBeans.clear();
        // With no filter pair and no status, the whole table is loaded in the order
        // getSortDataByCustdata returns it.
        if (filterKeys.size() == 0 && dataType < 0) {
            custdataBeans.addAll(dataOperation.getSortDataByCustdata());
        } else {
            // Works on copies so the status pair is not added to filterKeys itself. Example:
            // filterKeys ["a"] with value "x" and dataType 2 give keys ["a","status"] and values
            // ["x","2"].
            List<String> keys = new ArrayList<>();
            keys.addAll(filterKeys);
            List<String> values = new ArrayList<>();
            values.addAll(filterValues);
            if (dataType >= 0) {
                keys.add("status");
                values.add(String.valueOf(dataType));
            }
            custdataBeans.addAll(dataOperation.getDataByCustdata(keys, values));
        }
        // An empty result hides the list and shows the tips text; the adapter is notified only
        // when rows exist.
        if (custdataBeans.size() > 0) {
            resultLv.setVisibility(View.VISIBLE);
            dataTips.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            resultLv.setVisibility(View.GONE);
            dataTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 covers both adding a customer and editing one; the returned lable tells
        // which.
        if (requestCode == 1001) {
            //编辑资料或添加
            if (resultCode == Activity.RESULT_OK && data != null) {
                String lable = data.getStringExtra("lable");
                String name = data.getStringExtra("name");
                String address = data.getStringExtra("address");
                String phone = data.getStringExtra("phone");
                // lable "0" inserts a new row with zeroed flags and reloads. Any other value
                // overwrites name, address and phone of the row at currentPosition, in the store
                // and on the bean.
                if (lable.equals("0")) {
                    dataOperation.addCustdataData("Custdata", name, address, phone,
                            "0", "0", "0", "0", "0", "", "0", "", "");
                    loadLocalData();
                } else {
                    dataOperation.upDate("Custdata", custdataBeans.get(currentPosition).getId(), "name", name);
                    dataOperation.upDate("Custdata", custdataBeans.get(currentPosition).getId(), "address", address);
                    dataOperation.upDate("Custdata", custdataBeans.get(currentPosition).getId(), "phone", phone);
                    custdataBeans.get(currentPosition).setName(name);
                    custdataBeans.get(currentPosition).setAddress(address);
                    custdataBeans.get(currentPosition).setPhone(phone);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 1002) {
            //批量处理和搜索
            if (resultCode == Activity.RESULT_OK) {
                // Batch work or a search in DataHandleActivity may have changed rows, so the whole
                // list is reloaded.
                loadLocalData();
            }
        } else if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String lable = data.getStringExtra("lable");
                // A result with lable "1" marks the current row as texted, in the store and on the
                // bean.
                if (lable.equals("1")) {
                    dataOperation.upDate("Custdata", custdataBeans.get(currentPosition).getId(), "isSms", "1");
                    custdataBeans.get(currentPosition).setIsSms("1");
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @OnClick({R.id.data_screen, R.id.data_smsfilter, R.id.data_add, R.id.data_menu
            , R.id.data_delete_contacts, R.id.data_batchdelete_contacts, R.id.data_export_excel_contacts, R.id.data_export_contacts})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.data_screen:
                // The popup drops below the filter button, shifted left by half its width plus 70;
                // for example, a width of 450 gives an x offset of −155.
                mPopupMenu2.showAsDropDown(dataScreen, 70 - mPopupMenu2.getWidth() / 2, -15, Gravity.LEFT);
                break;
            // These four buttons share one path: each opens DataHandleActivity with lable "1", and
            // only when the list has rows. With an empty list a short tip is shown instead.
            case R.id.data_export_excel_contacts:
            case R.id.data_export_contacts:
            case R.id.data_batchdelete_contacts:
            case R.id.data_smsfilter:
                if (custdataBeans.size() > 0) {
                    Intent intent = new Intent(getActivity(), DataHandleActivity.class);
                    intent.putExtra("lable", "1");
                    startActivityForResult(intent, 1002);
                } else {
                    MessageTip.Show(getActivity(), "暂无数据");
                }
                break;
            case R.id.data_add:
                mPopupMenu3.showAsDropDown(dataAdd, 5, -15, Gravity.END);
                break;
            case R.id.data_menu:
                // Toggles the side menu held by CoordinatorMenu.
                if (dataMenuLayout.isOpened()) {
                    dataMenuLayout.closeMenu();
                }else{
                    dataMenuLayout.openMenu();
                }
                break;
            case R.id.data_delete_contacts:
                // Without a login token the user is sent to LoginActivity instead of the cleaning
                // screen.
                if (!TheApplication.getCurrentApp().hasToken()){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), CleanPhoneActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds and shows a bottom sheet for the customer at position, storing position in
     * currentPosition first so later callbacks act on this row.
     */
    public void getDetailDialog(final int position) {
        currentPosition = position;
        final CustdataBean custdataBean = custdataBeans.get(position);
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View layout = inflater.inflate(R.layout.detail_dialog2, null);
        TextView marks = layout.findViewById(R.id.detail_dialog2_marks);
        TextView nameText = layout.findViewById(R.id.detail_dialog2_name);
        View edit = layout.findViewById(R.id.detail_dialog2_edit);
        View del = layout.findViewById(R.id.detail_dialog2_del);
        RelativeLayout telShow1 = layout.findViewById(R.id.detail_dialog2_tel_show1);
        RelativeLayout telShow2 = layout.findViewById(R.id.detail_dialog2_tel_show2);
        RelativeLayout telShow3 = layout.findViewById(R.id.detail_dialog2_tel_show3);
        RelativeLayout telShow4 = layout.findViewById(R.id.detail_dialog2_tel_show4);
        TextView tel1 = layout.findViewById(R.id.detail_dialog2_tel1);
        TextView tel2 = layout.findViewById(R.id.detail_dialog2_tel2);
        TextView tel3 = layout.findViewById(R.id.detail_dialog2_tel3);
        TextView tel4 = layout.findViewById(R.id.detail_dialog2_tel4);
        TextView addressText = layout.findViewById(R.id.detail_dialog2_address);
        TextView tvNoPhoneTip = layout.findViewById(R.id.nophone_tip);
        LinearLayout sms = layout.findViewById(R.id.detail_dialog2_sms);
        LinearLayout call = layout.findViewById(R.id.detail_dialog2_call);
        LinearLayout book = layout.findViewById(R.id.detail_dialog2_book);
        LinearLayout remarks = layout.findViewById(R.id.detail_dialog2_remarks);
        RadioGroup rg = layout.findViewById(R.id.detail_dialog2_rg);

        final String name = custdataBean.getName();
        final String thisPhone;
        // A missing phone is treated as an empty string so the split below and the call check
        // still work.
        if (custdataBean.getPhone() == null){
            thisPhone = "";
        }else{
            thisPhone = custdataBean.getPhone();
        }
        final String lat = custdataBean.getLat();
        final String lon = custdataBean.getLon();
        final String address = custdataBean.getAddress();
        marks.setText(custdataBean.getRemarks());
        nameText.setText(name);

        // The phone field holds numbers separated by ";". String.split drops trailing empty
        // pieces, so "a;;b" gives ["a","","b"] and "a;" gives ["a"]. An empty field gives [""].
        String[] split = thisPhone.split(";");
        final List<String> userPhones = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            // userPhones keeps only non-empty pieces: ["a","","b"] yields [a, b]. The call action
            // uses this list.
            if (!split[i].isEmpty()) {
                userPhones.add(split[i]);
            }
        }
        //区分手机号码
        final List<String> userMobilePhones = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            // Only pieces that pass StringUtils.isPhone are kept here; SMS is offered only for
            // these.
            if (StringUtils.isPhone(split[i])) {
                userMobilePhones.add(split[i]);
            }
        }
        // With no usable number both actions are disabled and dimmed, all four number rows are
        // hidden, and the no-phone tip stays visible.
        if (userPhones.size() == 0) {
            sms.setEnabled(false);
            sms.setAlpha(0.2f);
            call.setEnabled(false);
            call.setAlpha(0.2f);
            telShow1.setVisibility(View.GONE);
            telShow2.setVisibility(View.GONE);
            telShow3.setVisibility(View.GONE);
            telShow4.setVisibility(View.GONE);

        } else {
            // There are numbers, but none passes isPhone, so only SMS is disabled and calling
            // stays available.
            if (userMobilePhones.size() == 0){
                sms.setEnabled(false);
                sms.setAlpha(0.2f);
            }
            tvNoPhoneTip.setVisibility(View.GONE);
            // The rows follow split.length, not userPhones, so an empty piece still takes a row:
            // ";a" shows an empty first row and "a" in the second. With more than four pieces no
            // branch matches, so no number text is set.
            if (split.length == 1) {
                tel1.setText(split[0]);
                telShow2.setVisibility(View.GONE);
                telShow3.setVisibility(View.GONE);
                telShow4.setVisibility(View.GONE);
            } else if (split.length == 2) {
                tel1.setText(split[0]);
                tel2.setText(split[1]);
                telShow3.setVisibility(View.GONE);
                telShow4.setVisibility(View.GONE);
            } else if (split.length == 3) {
                tel1.setText(split[0]);
                tel2.setText(split[1]);
                tel3.setText(split[2]);
                telShow4.setVisibility(View.GONE);
            } else if (split.length == 4) {
                tel1.setText(split[0]);
                tel2.setText(split[1]);
                tel3.setText(split[2]);
                tel4.setText(split[3]);
            }
        }
        addressText.setText(custdataBeans.get(position).getAddress());
        // The address opens map navigation only when both coordinates are non-blank; they are
        // parsed with Double.valueOf at click time.
        if (!StringUtils.isBlank(lat) && !StringUtils.isBlank(lon)) {
            addressText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapNaviUtil.createMapNaviDialog(getActivity(), Double.valueOf(lat), Double.valueOf(lon), name, address);
                }
            });
        }
        // Each number row copies whatever text it shows, trimmed, to the clipboard.
        telShow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyPhone(tel1.getText().toString().trim());
            }
        });
        telShow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyPhone(tel2.getText().toString().trim());
            }
        });
        telShow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyPhone(tel3.getText().toString().trim());
            }
        });
        telShow4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyPhone(tel4.getText().toString().trim());
            }
        });
        // Editing reopens EditActivity with lable "1" and the row's current fields. On return,
        // request 1001 writes the results to the row at currentPosition.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditActivity.class);
                intent.putExtra("lable", "1");
                intent.putExtra("name", custdataBeans.get(position).getName());
                intent.putExtra("phone", custdataBeans.get(position).getPhone());
                intent.putExtra("address", custdataBeans.get(position).getAddress());
                startActivityForResult(intent, 1001);
            }
        });
        // Deleting asks for confirmation first. Confirming removes the stored row by id and the
        // bean at position, then closes the sheet.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog myDialog = new ConfirmDialog(getActivity(), "确定删除此客户吗？");
                myDialog.show();
                myDialog.setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
                myDialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        dataOperation.byIdDelete("Custdata", custdataBeans.get(position).getId());
                        custdataBeans.remove(position);
                        dialog.dismiss();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // Texting also needs a login token; without one the user goes to LoginActivity.
        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TheApplication.getCurrentApp().hasToken()){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    if (userMobilePhones.size() > 0) {
                        // With a single mobile number the SMS composer opens directly. The row is
                        // flagged as texted, and a stored status of "0" is raised to "1". With
                        // several numbers the picker opens with type 0 and does the same work.
                        if (userMobilePhones.size() == 1) {
                            Uri smsToUri = Uri.parse("smsto:" + userMobilePhones.get(0));
                            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                            intent.putExtra("sms_body", "");
                            startActivity(intent);
                            int theId = custdataBeans.get(currentPosition).getId();
                            dataOperation.upDate("Custdata", theId, "isSms", "1");
                            if (dataOperation.getCustdataById(String.valueOf(theId)).getStatus().equals("0")) {
                                dataOperation.upDate("Custdata", theId, "status", "1");
                                custdataBeans.get(currentPosition).setStatus("1");
                            }
                            custdataBeans.get(currentPosition).setIsSms("1");
                            adapter.notifyDataSetChanged();
                        } else {
                            selectPhoneDialog(0, userMobilePhones);
                        }
                        // The sheet closes whether the composer or the picker opened.
                        dialog.dismiss();
                    } else {
                        Toast.makeText(getActivity(), "暂无手机号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TheApplication.getCurrentApp().hasToken()){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    // thisPhone is "" only when the field was null or empty. A field of only
                    // separators such as ";" still passes this check.
                    if (thisPhone.equals("")) {
                        Toast.makeText(getActivity(), "暂无电话", Toast.LENGTH_SHORT).show();
                    } else {
                        // With one number, the dial waits for the CALL_PHONE grant (request 101).
                        // userPhones holds that number, whatever empty pieces the split gave.
                        if (userPhones.size() == 1) {
                            callPhone = userPhones.get(0);
                            initCallPermission();
                        } else {
                            selectPhoneDialog(1, userPhones);
                        }
                        dialog.dismiss();
                    }
                }
            }
        });
        // Adding to contacts first requests contact permissions; the work runs in the listener
        // under request 100.
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPermission();
            }
        });

        remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marks view is passed along so a confirmed remark shows in this open sheet at
                // once.
                remarksDialog(marks, position);
            }
        });

        // Status strings "0" to "4" map to the five radio buttons. Any other value checks the
        // second button, the same as "1", but is not written back.
        if (custdataBeans.get(position).getStatus().equals("0")) {
            rg.check(R.id.detail_dialog2_state1);
        } else if (custdataBeans.get(position).getStatus().equals("1")) {
            rg.check(R.id.detail_dialog2_state2);
        } else if (custdataBeans.get(position).getStatus().equals("2")) {
            rg.check(R.id.detail_dialog2_state3);
        } else if (custdataBeans.get(position).getStatus().equals("3")) {
            rg.check(R.id.detail_dialog2_state4);
        } else if (custdataBeans.get(position).getStatus().equals("4")) {
            rg.check(R.id.detail_dialog2_state5);
        } else {
            rg.check(R.id.detail_dialog2_state2);
        }

        // The initial check above happens before this listener is attached, so opening the sheet
        // writes nothing to the store.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.detail_dialog2_state1:
                        // Choosing the first state also clears the phoned and texted flags,
                        // returning the row to its untouched state.
                        dataOperation.upDate("Custdata", custdataBeans.get(currentPosition).getId(), "isPhone", "0");
                        dataOperation.upDate("Custdata", custdataBeans.get(currentPosition).getId(), "isSms", "0");
                        dataOperation.upDate("Custdata", custdataBeans.get(currentPosition).getId(), "status", "0");
                        custdataBeans.get(currentPosition).setIsPhone("0");
                        custdataBeans.get(currentPosition).setIsSms("0");
                        custdataBeans.get(currentPosition).setStatus("0");
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.detail_dialog2_state2:
                        dataOperation.upDate("Custdata", custdataBeans.get(currentPosition).getId(), "status", "1");
                        custdataBeans.get(currentPosition).setStatus("1");
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.detail_dialog2_state3:
                        dataOperation.upDate("Custdata", custdataBeans.get(currentPosition).getId(), "status", "2");
                        custdataBeans.get(currentPosition).setStatus("2");
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.detail_dialog2_state4:
                        dataOperation.upDate("Custdata", custdataBeans.get(currentPosition).getId(), "status", "3");
                        custdataBeans.get(currentPosition).setStatus("3");
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.detail_dialog2_state5:
                        dataOperation.upDate("Custdata", custdataBeans.get(currentPosition).getId(), "status", "4");
                        custdataBeans.get(currentPosition).setStatus("4");
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });


        // The sheet is pinned to the bottom of the screen at full width.
        dialog.setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);//点击外部区域关闭dialog
        dialog.show();
    }

    /**
     * Shows a number picker. type 0 texts the chosen number and type 1 calls it, with the same
     * follow-up as the single-number paths in getDetailDialog.
     */
    protected void selectPhoneDialog(int type, List<String> phones) {
        final SelectPhoneDialog myDialog = new SelectPhoneDialog(getActivity(), type, phones);
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(true);//点击外部区域关闭dialog
        myDialog.show();

        //获取屏幕的宽高
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
        // For example, a display 1080 pixels wide gives a dialog 864 pixels wide.
        params.width = (int) (d.getWidth() * 0.8);//宽度为屏幕80%
        myDialog.getWindow().setAttributes(params);
        myDialog.setOnClickListener(new SelectPhoneDialog.OnClickListener() {
            @Override
            public void onClick(View view, String phone) {
                if (type == 0) {
                    //短信
                    Uri smsToUri = Uri.parse("smsto:" + phone);
                    Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                    intent.putExtra("sms_body", "");
                    startActivity(intent);
                    int theId = custdataBeans.get(currentPosition).getId();
                    dataOperation.upDate("Custdata", theId, "isSms", "1");
                    if (dataOperation.getCustdataById(String.valueOf(theId)).getStatus().equals("0")) {
                        dataOperation.upDate("Custdata", theId, "status", "1");
                        custdataBeans.get(currentPosition).setStatus("1");
                    }
                    custdataBeans.get(currentPosition).setIsSms("1");
                    adapter.notifyDataSetChanged();
                } else if (type == 1) {
                    // The number is stored before requesting CALL_PHONE, because the dial happens
                    // later in the listener under request 101.
                    callPhone = phone;
                    initCallPermission();
                }
                myDialog.dismiss();
            }
        });
    }

    /**
     * Shows a remarks dialog and, on confirm, writes the remark for the row at position into the
     * store, the bean and the given marks view.
     */
    protected void remarksDialog(final TextView marks, final int position) {
        final RemarksDialog myDialog = new RemarksDialog(getActivity());
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();

        //获取屏幕的宽高
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
        params.width = (int) (d.getWidth() * 0.8);//宽度为屏幕80%
        myDialog.getWindow().setAttributes(params);

        myDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        myDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = myDialog.getName();
                String remarks = myDialog.getRemarks();
                // The two inputs are joined with a full-width comma, so "A" and "B" become "A，B".
                // This replaces any earlier remark.
                dataOperation.upDate("Custdata", custdataBeans.get(position).getId(), "remarks", name + "，" + remarks);
                custdataBeans.get(position).setRemarks(name + "，" + remarks);
                adapter.notifyDataSetChanged();
                marks.setText(name + "，" + remarks);
                myDialog.dismiss();
            }
        });
    }

    /**
     * Asks for confirmation, then deletes device contacts whose display name contains "ST-", the
     * prefix the contacts listener adds to customer names.
     */
    protected void tipsDialog() {
        final ConfirmDialog myDialog = new ConfirmDialog(getActivity(), "确定清理通讯录吗？");
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();

        //获取屏幕的宽高
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
        params.width = (int) (d.getWidth() * 0.8);//宽度为屏幕80%
        myDialog.getWindow().setAttributes(params);

        myDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query returns one row per phone entry, so a contact with two numbers
                // produces two models with the same raw contact id.
                Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                List<PhoneModel> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.Photo.RAW_CONTACT_ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    if (name.contains("ST-")) {
                        PhoneModel model = new PhoneModel();
                        model.setContactId(contactId);
                        model.setName(name);
                        list.add(model);
                    }
                }
                // The cursor is closed once every phone row has been read.
                if (cursor != null) {
                    cursor.close();
                }
                batchDelContact(getActivity(), list);
                myDialog.dismiss();
            }
        });

        myDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    //批量删除符合条件的联系人
    public static void batchDelContact(Context context, List<PhoneModel> list) {
        // One delete per model, addressed by raw contact id, applied together in a single
        // applyBatch. withYieldAllowed lets the provider yield between operations in a long batch.
        // Failures are only printed and nothing is returned; an empty list sends an empty batch.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i < list.size(); i++) {
            PhoneModel model = list.get(i);
            ops.add(ContentProviderOperation
                    .newDelete(
                            ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, model.getContactId())).withYieldAllowed(true).build());
        }
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts value on the clipboard through android.text.ClipboardManager and confirms with a toast.
     */
    public void copyPhone(String value) {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(value);
        Toast.makeText(getActivity(), "手机号已复制", Toast.LENGTH_SHORT).show();
    }
    /**
     * Request 100 asks for contact read and write; the grant is handled by listener.
     */
    private void initPermission() {
        AndPermission.with(this)
                .requestCode(100)
                .permission(
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS)
                .send();

    }

    /**
     * Request 101 asks for CALL_PHONE; a grant dials callPhone in listener.
     */
    private void initCallPermission() {
        AndPermission.with(this).requestCode(101).permission(Manifest.permission.CALL_PHONE).send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to AndPermission, which calls listener with the matching request
        // code.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    /**
     * Dispatches permission grants by request code: 100 adds the current row to device contacts
     * and 101 dials callPhone.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == 100) {
                if (!TheApplication.getCurrentApp().hasToken()){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    // One device contact is added per ";" piece of the row's phone field, named
                    // "ST-" plus the customer name, which tipsDialog later searches for. The row
                    // is then flagged as added to contacts.
                    String phone = custdataBeans.get(currentPosition).getPhone();
                    String[] split = phone.split(";");
                    for (int j = 0; j < split.length; j++) {
                        AddContactUtils.addContact(getActivity(), "ST-" + custdataBeans.get(currentPosition).getName(), split[j]);
                    }
                    Toast.makeText(getActivity(), "已添加到通讯录", Toast.LENGTH_SHORT).show();
                    dataOperation.upDate("Custdata", custdataBeans.get(currentPosition).getId(), "isContacts", "1");
                    custdataBeans.get(currentPosition).setIsContacts("1");
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == 101) {
                // ACTION_DIAL opens the dialer with the number filled in. The row is flagged as
                // phoned, and a stored status of "0" is raised to "1".
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + callPhone);
                intent.setData(data);
                startActivity(intent);
                int theId = custdataBeans.get(currentPosition).getId();
                dataOperation.upDate("Custdata", theId, "isPhone", "1");
                if (dataOperation.getCustdataById(String.valueOf(theId)).getStatus().equals("0")) {
                    dataOperation.upDate("Custdata", theId, "status", "1");
                    custdataBeans.get(currentPosition).setStatus("1");
                }
                custdataBeans.get(currentPosition).setIsPhone("1");
                adapter.notifyDataSetChanged();
            }
        }




        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Only permissions denied for good get the settings prompt, with request code 103;
            // other denials end silently.
            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                AndPermission.defaultSettingDialog(getActivity(), 103)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    /**
     * Asks the server which customer numbers have replied by SMS and moves matching stored rows to
     * status "3". It is skipped when there is no login token.
     */
    private void getServerSmsReply(){
        if (!TheApplication.getCurrentApp().hasToken()) {
            return;
        }
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("username", TheApplication.getCurrentApp().getUserAuth().getUsername());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is a JSON object holding only "username"; the token is passed as the call's
        // first argument.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),requestData.toString());
        ApiManager.getInstance().getDailyService().smsReply(TheApplication.getCurrentApp().getToken(), requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-2xx response has a null body, so reading it throws and lands in the
                    // catch below, like any parse error.
                    String string = response.body().string();
                    Gson gson = new Gson();
                    SmsReplyBean bean = gson.fromJson(string, SmsReplyBean.class);
                    if (bean.getCode() == 200){
                        List<SmsReplyBean.DataBean> dataBeanList = bean.getData();
                        for (SmsReplyBean.DataBean dataBean : dataBeanList){
                            // Matches on the whole stored phone field against the reply number, as
                            // far as getDataByCustdataPart compares it.
                            List<CustdataBean> custList = dataOperation.getDataByCustdataPart("phone",dataBean.getPhone());
                            if (custList != null && !custList.isEmpty()){
                                for (CustdataBean custbean : custList){
                                    // Rows already at status "4" keep it and all others become
                                    // "3". Only stored rows change here; the beans in
                                    // custdataBeans get the new status on the next loadLocalData.
                                    if (!custbean.getStatus().equals("4")) {
                                        dataOperation.upDate("Custdata", custbean.getId(), "status","3" );
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        // A reply code other than 200 shows the server's message as a toast.
                        CustomerToast.showToast(getActivity(),bean.getMsg());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure or no response shows a fixed toast; no statuses change.
                CustomerToast.showToast(getActivity(),"服务器无响应");
            }
        });
    }

}
