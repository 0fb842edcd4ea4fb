/*
 * Shows the businesses stored under one category, whose id comes from the launching intent, as a
 * checkable list, and lets the user act either on all checked rows or on one tapped row. initView
 * calls initTheData, which loads the category header and the business rows from DataOperation into
 * SearchResultAdapter. notifyData then counts the adapter's check map into num, and every bulk
 * action (add to customer store, export a spreadsheet, export to contacts) requires num to be
 * nonzero. A row tap opens a bottom detail dialog and records currentPosition and, for calls,
 * callPhone; the call and add-contact actions read both once AndPermission reports a grant to
 * listener. Each action writes a flag column to the "Business" table and to the in-memory bean,
 * then redraws the adapter, and background threads report back through Handlers.
 */
package com.zalmevex.stjk.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevex.stjk.R;
import com.zalmevex.stjk.TheApplication;
import com.zalmevex.stjk.adapters.SearchResultAdapter;
import com.zalmevex.stjk.basics.BaseActivity;
import com.zalmevex.stjk.beans.BusinessBean;
import com.zalmevex.stjk.beans.CategoryBean;
import com.zalmevex.stjk.networkconfig.Constants;
import com.zalmevex.stjk.utils.AddContactUtils;
import com.zalmevex.stjk.utils.DataOperation;
import com.zalmevex.stjk.utils.ExcelUtil;
import com.zalmevex.stjk.utils.MapNaviUtil;
import com.zalmevex.stjk.utils.MessageTip;
import com.zalmevex.stjk.utils.ProgressUtils2;
import com.zalmevex.stjk.utils.StringUtils;
import com.zalmevex.stjk.views.ExportDialog;
import com.zalmevex.stjk.views.ExtProgressDialog;
import com.zalmevex.stjk.views.MyMenuPopupWindow;
import com.zalmevex.stjk.views.SelectPhoneDialog;
import com.zalmevex.stjk.views.TipsDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

/**
 * 搜索结果页
 */

public class ResultActivity extends BaseActivity {
    @BindView(R.id.result_lv)
    ListView resultLv;

    @BindView(R.id.result_map_type)
    TextView resultMapType;

    @BindView(R.id.result_select_type)
    TextView resultSelectType;

    @BindView(R.id.result_select_num)
    TextView resultSelectNum;

    @BindView(R.id.result_name)
    TextView resultName;

    @BindView(R.id.result_num)
    TextView resultNum;

    @BindView(R.id.result_des)
    TextView resultDes;

    @BindView(R.id.result_screen)
    View resultScreen;

    @BindView(R.id.result_tips)
    RelativeLayout resultTips;

    @BindView(R.id.result_sms_spliter)
    View resultSmsSpliter;

    @BindView(R.id.export_bar_text)
    TextView exportBarText;

    @BindView(R.id.img_export_contacts)
    ImageView imgExportContacts;

    @BindView(R.id.top_layout)
    RelativeLayout top_layout;

    /**
     * Keeps the check state as a map from row index to Boolean, so its keys must line up with the
     * indices of businessList.
     */
    private SearchResultAdapter adapter;
    private DataOperation dataOperation = TheApplication.getCurrentApp().getLocalDataOperation();
    /**
     * Row i here is row i in the adapter's check map. initTheData replaces this list before the
     * adapter is built, and the filter listener then refills the same object, so the adapter keeps
     * seeing the current rows.
     */
    private List<BusinessBean> businessList = new ArrayList<>();
    private MyMenuPopupWindow mPopupMenu;
    /**
     * Read only in onActivityResult for request 1001, where each entry is used as an index into
     * businessList.
     */
    private List<Integer> thePosition = new ArrayList<>();
    /**
     * Number of checked rows, recomputed by notifyData; the bulk actions refuse to run while it is
     * 0.
     */
    private int num = 0;
    /**
     * Set just before initCallPermission and read by listener for request 101 to build the tel:
     * URI.
     */
    private String callPhone;
    private String filePath;
    /**
     * Index of the row whose detail dialog was opened last; the SMS, call, contact and result
     * callbacks all flag this row.
     */
    private int currentPosition;
    /**
     * Category id read from the intent; the filter listener appends it to every query so filtering
     * stays inside this category.
     */
    private int theId;
    /**
     * Filled by the add-to-customer-store thread with the new customer ids that have at least one
     * number accepted by StringUtils.isPhone; read by tipSmsFilter and by onActivityResult for
     * request 1005.
     */
    private List<Long> newSmsCustIDList = null;
    /**
     * Filled by the same thread with every accepted number across those customers, so it can hold
     * more entries than newSmsCustIDList.
     */
    private List<String> newSmsPhoneList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app state is 1, the contacts-export bar gets a different icon and label, and
        // listener for request 100 shows a confirmation dialog before exporting.
        if (TheApplication.getCurrentApp().getAppState() == 1){
            imgExportContacts.setImageResource(R.mipmap.wechat_icon);
            exportBarText.setText("批量加微");
        }
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_result;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without a token none of the list, adapter or listeners are set up, so the page stays
        // empty.
        if (TheApplication.getCurrentApp().hasToken())
        {
            // The popup is 420 px wide and as tall as its content.
            mPopupMenu = new MyMenuPopupWindow(this, 420, ViewGroup.LayoutParams.WRAP_CONTENT);
            initTheData();
            // The tips banner appears only for auth type 0 and is hidden for every other type.
            if (TheApplication.getCurrentApp().getUserAuth().getAuthType() == 0) {
                resultTips.setVisibility(View.VISIBLE);
            } else {
                resultTips.setVisibility(View.GONE);
            }
            resultLv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener( ) {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog is opened first so currentPosition is set; the click flag is then
                    // stored in the table and mirrored on the bean so the redraw shows it without
                    // a reload.
                    getDetailDialog(position);
                    dataOperation.upDate("Business", businessList.get(position).getId(), "isClick", "1");
                    businessList.get(position).setIsClick("1");
                    adapter.notifyDataSetChanged();
                }
            });

            mPopupMenu.setOnYesListener(new MyMenuPopupWindow.OnClickListener2() {
                @Override
                public void onClick(List<String> key, List<String> value) {
                    // The popup's key and value lists are parallel, so the category constraint is
                    // appended to both at the same index.
                    key.add("category_id");
                    value.add(String.valueOf(theId));
                    businessList.clear();
                    businessList.addAll(dataOperation.getDataByBusiness(key, value));
                    // Clears every check after the refill, because old indices would point at
                    // different rows, and notifyData then resets num to 0.
                    adapter.initCheck(false);
                    notifyData();
                }
            });
            fitAppState();
        }
    }

    private void fitAppState() {
        if (TheApplication.getCurrentApp().getAppState() == 0) {
        }
    }

    /**
     * Reads the category id, fills the header views and the business list, and then builds the
     * adapter on that list; the adapter must come last, since it is handed the list assigned here.
     */
    public void initTheData() {
        dataOperation = TheApplication.getCurrentApp().getLocalDataOperation();
        //获取Intent
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields category id 0.
            theId = intent.getIntExtra("theId", 0);
            CategoryBean category = dataOperation.getDataByCategory(String.valueOf(theId));
            resultName.setText(category.getCategory_name());
            resultMapType.setText(category.getCategory_map());
            resultDes.setText(category.getCategory_des());
            businessList = dataOperation.getDataByBusiness("category_id", String.valueOf(theId));
            resultNum.setText("(" + businessList.size() + ")");
        }
        adapter = new SearchResultAdapter(this, businessList);
        resultLv.setAdapter(adapter);
        // Each checkbox change recounts num and updates the selected-count label.
        adapter.setOnCheckedChangeListener(new SearchResultAdapter.OnCheckedChangeListener() {
            @Override
            public void onClick(View view, int position) {
                notifyData();
            }
        });
    }

    /**
     * Redraws the list and counts the true entries for indices 0 to size-1; for example, five rows
     * with rows 0 and 3 checked give num 2.
     */
    private void notifyData() {
        num = 0;
        adapter.notifyDataSetChanged();
        Map<Integer, Boolean> isCheck = adapter.getMap();
        for (int i = 0; i < businessList.size(); i++) {
            if (isCheck.get(i)) {
                num++;
            }
        }
        resultSelectNum.setText(String.valueOf(num));
    }


    @OnClick({R.id.result_back, R.id.result_select_all, R.id.result_into_data, R.id.result_into_mail,
            R.id.result_into_form, R.id.result_select_back, R.id.result_screen, R.id.result_to_vip})
    public void onClick(View view) {
        // A single handler serves every bound button and dispatches on the view id.
        switch (view.getId()) {
            case R.id.result_select_back:
                // Inverts each row's check in place; for example, checks true, false, true become
                // false, true, false and num ends at 1. The select-all label is left unchanged.
                Map<Integer, Boolean> isCheck2 = adapter.getMap();
                for (int i = 0; i < businessList.size(); i++) {
                    if (isCheck2.get(i)) {
                        isCheck2.put(i, false);
                    } else {
                        isCheck2.put(i, true);
                    }
                    notifyData();
                }
                break;
            case R.id.result_back:
                finish();
                break;
            case R.id.result_screen:
                mPopupMenu.showAsDropDown(resultScreen, 40, 0, Gravity.END);
                break;
            case R.id.result_select_all:
                // The label text itself holds the toggle state: the select-all label checks every
                // row and switches to the select-none label, and the reverse unchecks every row.
                if (resultSelectType.getText().equals("全部选择")) {
                    adapter.initCheck(true);
                    notifyData();
                    resultSelectType.setText("全不选");
                } else if (resultSelectType.getText().equals("全不选")) {
                    adapter.initCheck(false);
                    notifyData();
                    resultSelectType.setText("全部选择");
                }
                break;
            case R.id.result_into_data: { //加入客户库

                if (num == 0) {
                    Toast.makeText(this, "请选择要加入客户库的数据", Toast.LENGTH_SHORT).show();
                } else {
                    // The loading dialog opened here is closed only by the Handler's case 2.
                    ProgressUtils2.createLoadingDialog(this);
                    // The map is captured as final so the worker thread reads the same check state
                    // the user saw when tapping.
                    final Map<Integer, Boolean> isCheck = adapter.getMap();
                    // Created on the main thread with no Looper argument, so handleMessage runs on
                    // the main thread and may touch views.
                    Handler mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 2:
                                    ProgressUtils2.cancelLoadingDialog();
                                    Toast.makeText(ResultActivity.this, "已加入客户库", Toast.LENGTH_SHORT).show();
                                    adapter.notifyDataSetChanged();
                                    // In app state 1 the user is then offered screening of the new
                                    // customers by SMS, using the lists the thread stored.
                                    if (TheApplication.getCurrentApp().getAppState() == 1) {
                                        tipSmsFilter();
                                    }
                            }
                        }
                    };
                    // The inserts run off the main thread. Results come back through mHandler
                    // with what == 2, where the loading dialog is closed and the list is redrawn.
                    new Thread() {
                        @Override
                        public void run() {
                            // Counts every checked row processed, whether or not the insert
                            // succeeded, so the loop can stop once it has handled num checked
                            // rows.
                            int addNum = 0;
                            List<Long> newCustIDs = new ArrayList<>();
                            List<String> thePhone = new ArrayList<>();
                            for (int i = 0; i < businessList.size(); i++) {
                                if (isCheck.get(i)) {
                                    BusinessBean bean = businessList.get(i);
                                    String status;
                                    // A customer gets status "0" only when the business was
                                    // neither called nor texted; any other flag combination gives
                                    // "1".
                                    if(bean.getIsPhone().equals("0") && bean.getIsSms().equals("0"))
                                    {
                                        status = "0";
                                    }
                                    else{
                                        status = "1";
                                    }
                                    Long cid = dataOperation.addCustdataData("Custdata", bean.getName(), bean.getAddress(), bean.getPhone(), bean.getIsPhone(), bean.getIsSms(), bean.getIsContacts(), bean.getIsForm(), status, "", bean.getIsClick(), bean.getLat(), bean.getLon());
                                    addNum++;
                                    // A returned id of -1 is treated as a failed insert: the
                                    // business is not flagged isData and none of its numbers are
                                    // collected.
                                    if(cid != -1) {
                                        dataOperation.upDate("Business", bean.getId(), "isData", "1");
                                        bean.setIsData("1");
                                        boolean hasPhone = false;
                                        String phone = bean.getPhone();
                                        // Splitting on ";" yields each number, for example
                                        // "138...;021..." gives two entries, and only the ones
                                        // StringUtils.isPhone accepts are collected.
                                        String[] phones = phone.split(";");
                                        for (int j = 0; j < phones.length; j++) {
                                            if(StringUtils.isPhone(phones[j])){
                                                thePhone.add(phones[j]);
                                                hasPhone = true;
                                            }
                                        }
                                        // A customer id is kept only when at least one of its
                                        // numbers passed isPhone, so customers with only landlines
                                        // are left out of SMS screening.
                                        if(hasPhone)
                                        {
                                            newCustIDs.add(cid);
                                        }
                                    }
                                    // After the num-th checked row, the results are published and
                                    // the loop ends; for example, with num 3 this happens on the
                                    // third checked row, whatever its index.
                                    if (addNum >= num) {
                                        // The fields are assigned before the message is sent, so
                                        // tipSmsFilter on the main thread sees the finished lists.
                                        newSmsCustIDList = newCustIDs;
                                        newSmsPhoneList = thePhone;
                                        Message msg = new Message();
                                        msg.what = 2;
                                        mHandler.sendMessage(msg);
                                        return;
                                    }
                                }
                            }
                        }
                    }.start();
                }
                break;
            }
            case R.id.result_into_form: { // 导出表格
                if (num == 0) {
                    Toast.makeText(this, "请选择要导出表格的数据", Toast.LENGTH_SHORT).show();
                } else {
                    exportExcel();
                }
                break;
            }
            case R.id.result_into_mail: //导入通讯录
                if (num == 0) {
                    Toast.makeText(this, "请选择要导入通讯录的数据", Toast.LENGTH_SHORT).show();
                } else {
                    initPermission();
                }
                break;
            case R.id.result_to_vip: {
                Intent intent = new Intent(this, VipActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Collects the checked rows, marks each one isForm in the table and on the bean, then writes
     * them to a spreadsheet and opens the share sheet for it.
     */
    private void exportExcel() {
        List<BusinessBean> theList = new ArrayList<>();
        Map<Integer, Boolean> isCheck = adapter.getMap();
        for (int i = 0; i < businessList.size(); i++) {
            if (isCheck.get(i)) {
                theList.add(businessList.get(i));
                dataOperation.upDate("Business", businessList.get(i).getId(), "isForm", "1");
                businessList.get(i).setIsForm("1");
            }
        }

        // The file goes in the app's external files folder under Constants.xlsExportDir, named by
        // a fixed prefix, the getNowDay timestamp and ".xls".
        File file = getExternalFilesDir(Constants.xlsExportDir);
        filePath = file.getPath();
        String excelFileName = "/商徒聚客-" + getNowDay() + ".xls";
        // The three header columns are name, address and phone, in that order.
        String[] title = {"名称", "地址", "电话"};
        String sheetName = "商徒聚客";
        filePath += excelFileName;
        // initExcel creates the file with the sheet and header row; a false result shows a message
        // asking for file-write permission, and nothing is written or shared.
        boolean isok = ExcelUtil.initExcel(filePath, sheetName, title);
        if (!isok) {
            MessageTip.Show(this, "文件导出失败，请确保设置了文件写入权限。");
        } else {
            // Rows are written only after the file exists, and the same path is then shared.
            ExcelUtil.writeObjListToExcel(theList, filePath, this);
            shareFile(filePath);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 函数功能描述: 获取当前的时间
     */
    public String getNowDay() {

        Calendar calendars = Calendar.getInstance();

        // A fixed UTC+8 zone makes the timestamp independent of the device's time zone.
        calendars.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        // The hour is on the 24-hour clock and each field after the year has two digits, so month
        // 3, day 5, hour 15, minute 7 and second 9 append "0305150709" after the year.
        String year = String.valueOf(calendars.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1.
        String month = String.format("%02d", calendars.get(Calendar.MONTH) + 1);
        String day = String.format("%02d",
                calendars.get(Calendar.DAY_OF_MONTH));
        String hour = String
                .format("%02d", calendars.get(Calendar.HOUR_OF_DAY));
        String min = String.format("%02d", calendars.get(Calendar.MINUTE));
        String second = String.format("%02d", calendars.get(Calendar.SECOND));
        return year + month + day + hour + min + second;
    }

    /**
     * Each branch acts only on RESULT_OK with a "lable" extra of "1". Request 1001 flags isSms on
     * every row listed in thePosition, request 1002 flags the row at currentPosition, and request
     * 1005, started by tipSmsFilter, marks each new customer in "Custdata" as texted with status
     * "1".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getStringExtra("lable").equals("1")) {
                    for (int i = 0; i < thePosition.size(); i++) {
                        dataOperation.upDate("Business", businessList.get(thePosition.get(i)).getId(), "isSms", "1");
                        businessList.get(thePosition.get(i)).setIsSms("1");
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
        else if(requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getStringExtra("lable").equals("1")) {
                    dataOperation.upDate("Business", businessList.get(currentPosition).getId(), "isSms", "1");
                    businessList.get(currentPosition).setIsSms("1");
                    adapter.notifyDataSetChanged();
                }
            }
        }
        else if(requestCode == 1005) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getStringExtra("lable").equals("1")) {
                    if(newSmsCustIDList != null) {
                        for (int i = 0; i < newSmsCustIDList.size(); i++) {
                            dataOperation.upDate("Custdata", newSmsCustIDList.get(i), "isSms", "1");
                            dataOperation.upDate("Custdata", newSmsCustIDList.get(i), "status", "1");
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a bottom sheet for one row that shows its name, up to four numbers and its address,
     * with buttons for SMS, call, add to contacts and add to the customer store.
     */
    public void getDetailDialog(int position) {
        // Stored before anything else because the SMS, call and contact callbacks, some of which
        // arrive after the dialog closes, read this index.
        currentPosition = position;
        final BusinessBean businessBean = businessList.get(position);
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.detail_dialog, null);

        TextView nameText = inflate.findViewById(R.id.detail_dialog_name);
        RelativeLayout telShow1 = inflate.findViewById(R.id.detail_dialog_tel_show1);
        RelativeLayout telShow2 = inflate.findViewById(R.id.detail_dialog_tel_show2);
        RelativeLayout telShow3 = inflate.findViewById(R.id.detail_dialog_tel_show3);
        RelativeLayout telShow4 = inflate.findViewById(R.id.detail_dialog_tel_show4);
        final TextView tel1 = inflate.findViewById(R.id.detail_dialog_tel1);
        final TextView tel2 = inflate.findViewById(R.id.detail_dialog_tel2);
        final TextView tel3 = inflate.findViewById(R.id.detail_dialog_tel3);
        final TextView tel4 = inflate.findViewById(R.id.detail_dialog_tel4);
        final TextView addressText = inflate.findViewById(R.id.detail_dialog_address);
        TextView tvNoPhoneTip = inflate.findViewById(R.id.nophone_tip);
        LinearLayout sms = inflate.findViewById(R.id.detail_dialog_sms);
        LinearLayout call = inflate.findViewById(R.id.detail_dialog_call);
        LinearLayout book = inflate.findViewById(R.id.detail_dialog_book);
        LinearLayout data = inflate.findViewById(R.id.detail_dialog_data);

        final String name = businessBean.getName();

        String thisPhone;
        // A null phone becomes an empty string so the split below still works.
        if(businessBean.getPhone() == null){
            thisPhone = "";
        } else {
            thisPhone = businessBean.getPhone();
        }

        final String lat = businessBean.getLat();
        final String lon = businessBean.getLon();
        final String address = businessBean.getAddress();

        nameText.setText(name);

        // Numbers are separated by ";". userPhones keeps every non-empty part, and
        // userMobilePhones keeps only the parts StringUtils.isPhone accepts, so a landline counts
        // for calling but not for SMS.
        String[] split = thisPhone.trim().split(";");
        List<String> userPhones = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            if(!split[i].isEmpty())
                userPhones.add(split[i]);
        }

        List<String> userMobilePhones = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            if(StringUtils.isPhone(split[i]))
                userMobilePhones.add(split[i]);
        }

        // With no numbers, both SMS and call are disabled and dimmed, all four number rows are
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
            // With numbers but none accepted by isPhone, only SMS is disabled, so landlines can
            // still be called.
            if (userMobilePhones.size() == 0) {
                sms.setEnabled(false);
                sms.setAlpha(0.2f);
            }
            tvNoPhoneTip.setVisibility(View.GONE);
            // Number rows are filled from the raw split parts in order, and the count of parts
            // decides how many of the four rows stay visible.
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
        addressText.setText(businessBean.getAddress());
        // Tapping the address opens navigation only when both coordinates are non-blank; they are
        // parsed with Double.valueOf when tapped.
        if(!StringUtils.isBlank(lat) && !StringUtils.isBlank(lon)) {
            addressText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MapNaviUtil.createMapNaviDialog(ResultActivity.this, Double.valueOf(lat), Double.valueOf(lon), name, address);
                }
            });
        }

        // Tapping a number row copies that row's trimmed text to the clipboard.
        telShow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyPhone(tel1.getText().toString().trim());
            }
        });

        telShow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyPhone(tel2.getText().toString().trim());
            }
        });

        telShow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyPhone(tel3.getText().toString().trim());
            }
        });

        telShow4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyPhone(tel4.getText().toString().trim());
            }
        });


        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One mobile number opens the SMS composer directly and flags isSms when the
                // composer is launched; several open the picker with type 0, which flags the row
                // when one is chosen.
                if (userMobilePhones.size() > 0) {
                    if (userMobilePhones.size() == 1) {
                        Uri smsToUri = Uri.parse("smsto:" + userMobilePhones.get(0));
                        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        intent.putExtra("sms_body", "");
                        startActivity(intent);
                        dataOperation.upDate("Business", businessList.get(currentPosition).getId(), "isSms", "1");
                        businessList.get(currentPosition).setIsSms("1");
                        adapter.notifyDataSetChanged();
                    } else
                    {
                        selectPhoneDialog(0, userMobilePhones);
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(ResultActivity.this, "暂无手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // thisPhone is the untrimmed phone string. With exactly one number, callPhone is
                // that number, wherever it stands among the split parts.
                if (thisPhone.equals("")) {
                    Toast.makeText(ResultActivity.this, "暂无电话", Toast.LENGTH_SHORT).show();
                } else {
                    // One number is dialled directly, once listener receives the grant for request
                    // 101; several open the picker with type 1.
                    if (userPhones.size() == 1) {
                        callPhone = userPhones.get(0);
                        initCallPermission();
                    } else {
                       selectPhoneDialog(1, userPhones);
                    }
                    dialog.dismiss();
                }

            }
        });

        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The actual insert happens in listener for request 102, which reads the row from
                // currentPosition.
                initContactPermission();
            }
        });

        data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status;
                // Uses the same status rule as the bulk insert: "0" only when neither called nor
                // texted.
                if(businessList.get(position).getIsPhone().equals("0") && businessList.get(position).getIsSms().equals("0"))
                {
                    status = "0";
                }
                else{
                    status = "1";
                }
                // Unlike the bulk path, the returned id is not checked, and the row is flagged
                // isData in every case.
                dataOperation.addCustdataData("Custdata", businessList.get(position).getName(), businessList.get(position).getAddress(), businessList.get(position).getPhone()
                        , businessList.get(position).getIsPhone(), businessList.get(position).getIsSms(), businessList.get(position).getIsContacts(), businessList.get(position).getIsForm(), status, ""
                        , businessList.get(position).getIsClick(), businessList.get(position).getLat(), businessList.get(position).getLon());
                dataOperation.upDate("Business", businessList.get(position).getId(), "isData", "1");
                businessList.get(position).setIsData("1");
                adapter.notifyDataSetChanged();
                Toast.makeText(ResultActivity.this, "已加入客户库", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Anchored to the bottom edge at full width, with no vertical offset.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 跳转到高德地图，进行导航到目的地的方法。
     *
     * @param context           　当前的上下文
     * @param sourceApplication 　　第三方调用应用名称。
     * @param poiname           　　POI 名称。
     * @param lat               　　终点纬度。
     * @param lon               　　终点经度。
     * @param dev               　　坐标系 选择。
     */
    public static void goToNaviActivity(
            Context context, String sourceApplication, String poiname,
            String lat, String lon, String dev) {
        // Builds the navigation URI with sourceApplication first, then poiname only when it is not
        // blank, then lat, lon and dev. Only poiname is URL-encoded; the other values are appended
        // as given.
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                .append(sourceApplication);
        if (!StringUtils.isBlank(poiname)) {
            stringBuffer.append("&poiname=").append(Uri.encode(poiname));
        }
        stringBuffer.append("&lat=")
                .append(lat).append("&lon=").append(lon).append("&dev=")
                .append(dev);

        Intent intent = new Intent("android.intent.action.VIEW",
                android.net.Uri.parse(stringBuffer.toString()));
        // The intent is limited to one package, so startActivity throws ActivityNotFoundException
        // when that app is not installed.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * Shows a picker over the given numbers; type 0 opens the SMS composer for the chosen number
     * and flags isSms, and type 1 stores it in callPhone and asks for call permission.
     */
    protected void selectPhoneDialog(int type, List<String> phones) {
        final SelectPhoneDialog myDialog = new SelectPhoneDialog(this, type, phones);
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The dialog is 80% of the display width, for example 864 px on a 1080 px display.
        p.width = (int) (d.getWidth() * 0.8);    //宽度
        myDialog.getWindow().setAttributes(p);     //设置生效
        myDialog.setOnClickListener(new SelectPhoneDialog.OnClickListener() {
            @Override
            public void onClick(View view, String phone) {
                if (type == 0) {
                    Uri smsToUri = Uri.parse("smsto:" + phone);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    intent.putExtra("sms_body", "");
                    startActivity(intent);
                    dataOperation.upDate("Business", businessList.get(currentPosition).getId(), "isSms", "1");
                    businessList.get(currentPosition).setIsSms("1");
                    adapter.notifyDataSetChanged();
                } else if (type == 1) {
                    callPhone = phone;
                    initCallPermission();
                }
                myDialog.dismiss();
            }
        });
    }

    /**
     * Runs only when the bulk insert stored at least one new customer with an accepted number, and
     * shows how many there are.
     */
    protected void tipSmsFilter(){
        if(newSmsCustIDList != null && newSmsCustIDList.size() != 0) {
            final TipsDialog myDialog = new TipsDialog(this, newSmsCustIDList.size() + "个新客户可以询问意向，建议先进行初步意向筛选，然后再针对有意向的客户重点跟进。", "是否对新客户进行意向筛选？");
            myDialog.setButtonTexts("不用了", "立即筛选");
            myDialog.show();
            Window window = myDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myDialog.setCanceledOnTouchOutside(false);
            myDialog.show();

            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.8);    //宽度
            myDialog.getWindow().setAttributes(p);     //设置生效

            myDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
            // Confirming starts the mass-texting screen with the numbers and the customer ids for
            // request 1005, which onActivityResult then marks as texted.
            myDialog.setOnOkListener(new View.OnClickListener() {
                // The stream call needs API 24, hence the annotation.
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void onClick(View v) {
                    if(newSmsPhoneList != null && newSmsPhoneList.size() > 0) {
                        Intent intent = new Intent(ResultActivity.this, MassTextingActivity.class);
                        intent.putExtra("thePhone", (Serializable) newSmsPhoneList);
                        // Ids are passed as strings, for example 42L becomes "42".
                        intent.putExtra("theCustIds", (Serializable) newSmsCustIDList.stream().map( x -> ""+x ).collect(Collectors.toList()));
                        startActivityForResult(intent, 1005);
                    }
                    else
                    {
                        MessageTip.Show(ResultActivity.this, "没有找到手机号码。");
                    }
                    myDialog.dismiss();
                }
            });
        }
    }

    /**
     * Shares the spreadsheet as a content URI from FileProvider rather than a file path.
     */
    protected void shareFile(String thePath) {
        //分享的文件
        File file = new File(thePath);
        Intent share = new Intent(Intent.ACTION_SEND);
        // The authority string must match a provider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.zalmevex.stjk.fileprovider", file));//传输图片或者文件 采用流的方式
        share.setType("application/vnd.ms-excel");   //分享文件
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the receiving app open the content URI it is handed.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时授权,防止输出文件无法读取
        startActivity(Intent.createChooser(share, "分享文件"));//自定义标题
    }

    /**
     * Copies the given text with the older android.text ClipboardManager and confirms with a
     * toast.
     */
    public void copyPhone(String s){
        ClipboardManager cmb = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
        cmb.setText(s);
        Toast.makeText(ResultActivity.this, "手机号已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * Request codes 100, 101 and 102 decide which branch of listener.onSucceed runs after the
     * grant: bulk contact export, dialling, or adding the current row as a contact.
     */
    private void initPermission() {
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                .send();
    }

    private void initCallPermission()
    {
        AndPermission.with(this)
                .requestCode(101)
                .permission(Manifest.permission.CALL_PHONE)
                .send();
    }

    private void initContactPermission()
    {
        AndPermission.with(this)
                .requestCode(102)
                .permission(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The system result is passed to AndPermission, which calls listener's onSucceed or
        // onFailed with the same request code.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            // 权限申请成功回调。
            if (requestCode == 100) {
                // In app state 1 a confirmation dialog comes first; on both paths exportContacts
                // runs only for auth type 1 or higher, and lower types get a VIP-only message.
                if(TheApplication.getCurrentApp().getAppState() == 1) {
                    final ExportDialog myDialog = new ExportDialog(ResultActivity.this);
                    myDialog.show();
                    Window window = myDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    myDialog.setCanceledOnTouchOutside(false);
                    myDialog.show();
                    WindowManager m = getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    p.width = (int) (d.getWidth() * 0.8);    //宽度
                    myDialog.getWindow().setAttributes(p);     //设置生效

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
                            if(TheApplication.getCurrentApp().getUserAuth().getAuthType() < 1){
                                MessageTip.Show(ResultActivity.this, "VIP会员才能操作");
                            }
                            else{
                                exportContacts();
                            }
                        }
                    });
                }
                else if(TheApplication.getCurrentApp().getUserAuth().getAuthType() < 1){
                    MessageTip.Show(ResultActivity.this, "VIP会员才能操作");
                }
                else{
                    exportContacts();
                }
            } else if (requestCode == 101) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, and the row is flagged isPhone as soon as the dialer opens.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + callPhone);
                intent.setData(data);
                startActivity(intent);
                dataOperation.upDate("Business", businessList.get(currentPosition).getId(), "isPhone", "1");
                businessList.get(currentPosition).setIsPhone("1");
                adapter.notifyDataSetChanged();
            } else if (requestCode == 102) {
                String phone = businessList.get(currentPosition).getPhone();
                // Each ";"-separated part is added as its own contact entry under the same "ST-"
                // name, unlike exportContacts, which passes all numbers in one call.
                String[] phones = phone.split(";");
                for (int j = 0; j < phones.length; j++) {
                    AddContactUtils.addContact(ResultActivity.this, "ST-" + businessList.get(currentPosition).getName(), phones[j]);
                }
                Toast.makeText(ResultActivity.this, "已添加到通讯录", Toast.LENGTH_SHORT).show();
                dataOperation.upDate("Business", businessList.get(currentPosition).getId(), "isContacts", "1");
                businessList.get(currentPosition).setIsContacts("1");
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (AndPermission.hasAlwaysDeniedPermission(ResultActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(ResultActivity.this, 103)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    /**
     * Copies the checked rows into a list, then adds each one to the device contacts on a worker
     * thread while a progress dialog counts up and can be stopped.
     */
    private void exportContacts()
    {
        final List<BusinessBean> selectedUsers = new ArrayList<>();
        final Map<Integer, Boolean> isCheck = adapter.getMap();
        for (int i = 0; i < businessList.size(); i++) {
            if (isCheck.get(i)) {
                selectedUsers.add(businessList.get(i));
            }
        }
        final ExtProgressDialog contactProgressDialog = new ExtProgressDialog(ResultActivity.this, "正在导出至通讯录：", "温馨提示：客户库可以快捷清理通讯录");
        contactProgressDialog.SetCancelButtonText("停 止");

        contactProgressDialog.show();
        // Case 1 shows progress as "added / total" plus the current name, for example "3 / 10";
        // case 2 closes the dialog and redraws the list.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String s = msg.arg1 + " / " + msg.arg2;
                        contactProgressDialog.SetProgress(s, msg.obj.toString());
                        break;
                    case 2: // 关闭
                        contactProgressDialog.dismiss();
                        MessageTip.Show(ResultActivity.this, "导出通讯录完毕");
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                int addNum = 0;
                int countOfContact = selectedUsers.size();
                //循环增加选中的联系人
                for (int i = 0; i < countOfContact; i++) {
                    BusinessBean userItem = selectedUsers.get(i);
                    String userItemName = "ST-" + userItem.getName();
                    String[] userItemPhones = userItem.getPhone().split(";");
                    // 添加此联系人
                    AddContactUtils.addContact(ResultActivity.this, userItemName, userItemPhones);
                    dataOperation.upDate("Business", userItem.getId(), "isContacts", "1");
                    userItem.setIsContacts("1");
                    addNum ++;
                    // Progress is posted only while the user has not pressed stop.
                    if (!contactProgressDialog.GetIsCancel()) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = addNum;
                        msg.arg2 = countOfContact;
                        msg.obj = userItemName;
                        mHandler.sendMessage(msg);

                    }
                    // Stop is checked after the current contact is added and flagged, so a stop
                    // during the fourth of ten still adds the fourth and then ends the loop.
                    // Reaching the total also ends it, and both cases send the close message.
                    if (contactProgressDialog.GetIsCancel() || addNum >= countOfContact) {
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                        break;
                    }
                }
            }
        }.start();
    }
}
