/*
 * Shows a list of locally stored customer records and lets the user search them, check rows, and
 * act on the checked set: batch delete, export to an .xls file that is then shared, add to the
 * phone's contacts, or send SMS. The list lives in custdataBeans, and the adapter keeps a map of
 * check states keyed by row index. notifyData recounts that map into num, which each batch action
 * tests before it runs. Tapping a row opens a bottom-sheet detail dialog whose buttons call, text,
 * copy, edit, delete, annotate or change the status of that one row, remembered in
 * currentPosition. Steps that wait on a runtime permission or another activity finish in the
 * AndPermission listener or in onActivityResult, which read back fields such as currentPosition,
 * callPhone and thePosition; each change is written to the Custdata table through DataOperation
 * and then copied onto the cached bean.
 */
package com.zalmevex.stjk.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalmevex.stjk.R;
import com.zalmevex.stjk.TheApplication;
import com.zalmevex.stjk.adapters.DataHandleAdapter;
import com.zalmevex.stjk.basics.BaseActivity;
import com.zalmevex.stjk.beans.CustdataBean;
import com.zalmevex.stjk.beans.SmsConfigBean;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.networkconfig.Constants;
import com.zalmevex.stjk.utils.AddContactUtils;
import com.zalmevex.stjk.utils.DataOperation;
import com.zalmevex.stjk.utils.ExcelUtil;
import com.zalmevex.stjk.utils.KeybordUtil;
import com.zalmevex.stjk.utils.MapNaviUtil;
import com.zalmevex.stjk.utils.MessageTip;
import com.zalmevex.stjk.utils.ProgressUtils2;
import com.zalmevex.stjk.utils.StringUtils;
import com.zalmevex.stjk.views.CustomerToast;
import com.zalmevex.stjk.views.ExportDialog;
import com.zalmevex.stjk.views.ExtProgressDialog;
import com.zalmevex.stjk.views.RemarksDialog;
import com.zalmevex.stjk.views.SelectPhoneDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 客户数据处理界面
 */
public class DataHandleActivity extends BaseActivity {

    /**
     * Two title bars exist: initTheData shows the second one in search mode (lable "0") and the
     * first one when the list is filled in advance (lable "1").
     */
    @BindView(R.id.data_handle_titlebar1)
    RelativeLayout dataHandleTitlebar1;
    @BindView(R.id.data_handle_titlebar2)
    RelativeLayout dataHandleTitlebar2;
    @BindView(R.id.data_handle_et)
    EditText dataHandleEt;
    @BindView(R.id.data_handle_bottom)
    RelativeLayout dataHandleBottom;
    @BindView(R.id.data_handle_top)
    LinearLayout dataHandleTop;
    /**
     * Empty-state view. It stays visible in search mode until a search returns at least one row.
     */
    @BindView(R.id.data_handle_no)
    LinearLayout dataHandleNo;
    /**
     * Its text also holds the select-all toggle state: onClick compares it with the two labels to
     * decide whether to check or clear every row.
     */
    @BindView(R.id.data_handle_select_type)
    TextView resultSelectType;
    @BindView(R.id.data_handle_select_num)
    TextView resultSelectNum;
    @BindView(R.id.data_handle_lv)
    ListView resultLv;
    /**
     * The SMS button and its divider are hidden in fitAppState when the app state is 0.
     */
    @BindView(R.id.data_handle_send_sms)
    View resultSendSms;
    @BindView(R.id.data_handle_sms_spliter)
    View resultSmsSpliter;
    /**
     * The image and text of the contacts button are replaced in initView when the app state is 1.
     */
    @BindView(R.id.cust_export_contacts_img)
    ImageView custExportContactsImg;
    @BindView(R.id.cust_export_contacts_text)
    TextView custExportContactsText;

    /**
     * Mode taken from the "lable" extra. "0" opens an empty search screen, and "1" shows the
     * customers currently visible in the main activity's customer fragment.
     */
    private String lable;
    /**
     * Rows shown by the list. Every index used with the adapter's check map refers to this list.
     * Search replaces its contents, deletes trim it, and adding a customer reloads it.
     */
    private List<CustdataBean> custdataBeans = new ArrayList<>();
    private DataHandleAdapter adapter;
    private DataOperation dataOperation;
    /**
     * Full path of the last exported .xls file, built in exportExcel from the app's external files
     * directory plus a time-stamped name.
     */
    private String filePath;
    /**
     * Index of the row whose detail dialog was opened last. The permission listener, the phone
     * picker and onActivityResult read it to know which row to update after their asynchronous
     * steps.
     */
    private int currentPosition;
    /**
     * Row indexes gathered by the last mass SMS, so that result code 1002 can mark those rows as
     * texted. It is cleared at the start of every send attempt.
     */
    private List<Integer> thePosition = new ArrayList<>();
    /**
     * Number of checked rows, recomputed by notifyData. The import, export, delete and SMS buttons
     * refuse to run while it is 0.
     */
    private int num = 0;
    /**
     * Number to dial once CALL_PHONE is granted. It is set just before initCallPermission is
     * called.
     */
    private String callPhone;
    /**
     * SMS template received from the server in smsConfig's callback and passed to
     * MassTextingActivity as an extra.
     */
    private String smsTempl;

    @Override
    protected int getResourceId() {
        return R.layout.activity_data_handle;
    }

    @Override
    protected void initView() {
        // The base setup runs first. initTheData then loads the rows and builds the adapter, and
        // fitAppState adjusts the buttons for the app state.
        super.initView();
        initTheData();
        fitAppState();
        // App state 1 only relabels the contacts button. Its click still goes through
        // data_handle_into_mail, and in that state the permission listener shows an ExportDialog
        // before exporting.
        if (TheApplication.getCurrentApp().getAppState() == 1) {
            custExportContactsImg.setImageResource(R.mipmap.wechat_icon);
            custExportContactsText.setText("批量加微");
        }
    }

    /**
     * 根据不同的app版本隐藏‘群发短信’按钮
     */
    private void fitAppState() {
        if (TheApplication.getCurrentApp().getAppState() == 0) {
            resultSendSms.setVisibility(View.GONE);
            resultSmsSpliter.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login token is checked again through the application object each time the screen
        // returns to the foreground.
        checkToken();
    }

    public void initTheData() {
        // The DataOperation instance comes from the application object. Every read and write to
        // the Custdata table in this screen goes through it.
        dataOperation = TheApplication.getCurrentApp().getLocalDataOperation();
        Intent intent = getIntent();
        if (intent != null) {
            lable = intent.getStringExtra("lable");
            // Only "0" and "1" are handled. In search mode the bottom bar is INVISIBLE rather than
            // GONE, so it keeps its space while hidden. The edit box takes focus and the soft
            // keyboard is asked to open.
            if (lable.equals("0")) {
                dataHandleTitlebar1.setVisibility(View.GONE);
                dataHandleTitlebar2.setVisibility(View.VISIBLE);
                dataHandleTop.setVisibility(View.GONE);
                dataHandleNo.setVisibility(View.VISIBLE);
                dataHandleBottom.setVisibility(View.INVISIBLE);
                dataHandleEt.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else if (lable.equals("1")) {
                dataHandleTitlebar1.setVisibility(View.VISIBLE);
                dataHandleTitlebar2.setVisibility(View.GONE);
                dataHandleNo.setVisibility(View.GONE);
                // addAll copies the bean references into this activity's own list, so rows removed
                // here stay in whatever list the fragment returned.
                custdataBeans.addAll(TheApplication.getCurrentApp().getMainActivity().getCustomFragment().getVisibleCustomer());
            }
            // The Enter key runs the same search as the search button. Only events whose key code
            // is Enter are handled. When the keyboard sends an action with a null event, handled
            // stays false and the default action takes place.
            dataHandleEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        handled = true;
                        // Both the down and up Enter events return true, so neither reaches other
                        // handlers. The search runs only on ACTION_UP, once per key press.
                        switch (event.getAction()) {
                            case KeyEvent.ACTION_UP:
                                String theInput = dataHandleEt.getText().toString().trim();
                                if (theInput.equals("")) {
                                    Toast.makeText(DataHandleActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The old results are replaced and every check is cleared
                                    // before notifyData, so num starts at 0 for the new rows.
                                    // Visibility changes only when something matched: a search
                                    // with no match empties the list but leaves the empty-state
                                    // and bottom-bar views as they were.
                                    custdataBeans.clear();
                                    custdataBeans.addAll(dataOperation.getDataByCustdataLike("name", theInput));
                                    adapter.initCheck(false);
                                    notifyData();
                                    if (custdataBeans.size() > 0) {
                                        dataHandleNo.setVisibility(View.GONE);
                                        dataHandleBottom.setVisibility(View.VISIBLE);
                                        adapter.notifyDataSetChanged();
                                        dataHandleTop.setVisibility(View.VISIBLE);
                                        KeybordUtil.closeKeybord(DataHandleActivity.this);//关闭键盘
                                    }
                                }
                                break;
                        }
                    }
                    return handled;
                }
            });
            // The adapter wraps this same list object. Changing custdataBeans in place and then
            // calling notifyDataSetChanged is how every path here refreshes the list.
            adapter = new DataHandleAdapter(this, custdataBeans);
            resultLv.setAdapter(adapter);
            // Each checkbox tap recounts num and updates the count label.
            adapter.setOnCheckedChangeListener(new DataHandleAdapter.OnCheckedChangeListener() {
                @Override
                public void onClick(View view, int position) {
                    notifyData();
                }
            });
        }
        // This listener is registered even when the intent is null. The row id is cast and used as
        // the index into custdataBeans, and a negative id opens nothing.
        resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id >= 0) {
                    getDetailDialog((int) id);
                }
            }
        });
    }

    private void notifyData() {
        // With five rows whose map values are true, false, true, true and false, num becomes 3 and
        // the label shows "3".
        num = 0;
        adapter.notifyDataSetChanged();
        Map<Integer, Boolean> isCheck = adapter.getMap();
        // The adapter map is keyed by row index, and every current row is expected to hold a
        // Boolean; keys left from deleted rows are not counted. A missing key would make the
        // unboxing in the if throw.
        for (int i = 0; i < custdataBeans.size(); i++) {
            if (isCheck.get(i)) {
                num++;
            }
        }
        resultSelectNum.setText(String.valueOf(num));
    }

    @OnClick({R.id.data_handle_back1, R.id.data_handle_back2, R.id.data_handle_search, R.id.data_handle_into_mail, R.id.data_handle_into_form, R.id.data_handle_select_all, R.id.data_handle_del, R.id.data_handle_send_sms, R.id.data_handle_select_back})
    public void onClick(View view) {
        // Handles the title-bar and bottom-bar buttons bound by ButterKnife. The batch actions
        // check num first and then walk custdataBeans by index against the adapter's check map.
        switch (view.getId()) {
            case R.id.data_handle_back1:
            case R.id.data_handle_back2:
                // Both back buttons return RESULT_OK with an empty intent, the same as the
                // hardware back key in onKeyUp. The caller gets the same result whether or not
                // anything changed.
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();
                break;
            case R.id.data_handle_search:
                //搜索
                String theInput = dataHandleEt.getText().toString().trim();
                if (theInput.equals("")) {
                    Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                } else {
                    custdataBeans.clear();
                    custdataBeans.addAll(dataOperation.getDataByCustdataLike("name", theInput));
                    adapter.initCheck(false);
                    notifyData();
                    if (custdataBeans.size() > 0) {
                        dataHandleNo.setVisibility(View.GONE);
                        dataHandleBottom.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        dataHandleTop.setVisibility(View.VISIBLE);
                        KeybordUtil.closeKeybord(this);//关闭键盘
                    }
                }
                break;
            case R.id.data_handle_into_mail:
                //导入到通讯录
                if (num == 0) {
                    Toast.makeText(this, "请选择要导入通讯录的数据", Toast.LENGTH_SHORT).show();
                } else {
                    String token = TheApplication.getCurrentApp().getToken();
                    if (token == null) {
                        startActivity(new Intent(DataHandleActivity.this, LoginActivity.class));
                    } else {
                        initPermission();
                    }
                }
                break;
            case R.id.data_handle_into_form:
                //导出到excel表格
                if (num == 0) {
                    Toast.makeText(this, "请选择要导出表格的数据", Toast.LENGTH_SHORT).show();
                } else {
                    if (TheApplication.getCurrentApp().getToken() == null) {
                        startActivity(new Intent(DataHandleActivity.this, LoginActivity.class));
                    } else {
                        exportExcel();
                    }
                }
                break;
            case R.id.data_handle_select_all:
                // Select all sets every entry to true and switches the label, so the next tap
                // clears all entries instead. A label matching neither text leaves everything as
                // it is.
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
            case R.id.data_handle_del:
                //批量删除
                if (num == 0) {
                    Toast.makeText(this, "请选择要删除的数据", Toast.LENGTH_SHORT).show();
                } else {
                    List<CustdataBean> theList = new ArrayList<>();
                    Map<Integer, Boolean> isCheck = adapter.getMap();
                    for (int i1 = 0; i1 < custdataBeans.size(); i1++) {
                        if (isCheck.get(i1)) {
                            dataOperation.byIdDelete("Custdata", custdataBeans.get(i1).getId());
                        } else {
                            theList.add(custdataBeans.get(i1));
                        }
                    }
                    custdataBeans.clear();
                    custdataBeans.addAll(theList);
                    adapter.initCheck(false);
                    notifyData();
                }
                break;
            case R.id.data_handle_select_back:
                //全部反选
                Map<Integer, Boolean> isCheck = adapter.getMap();
                for (int i1 = 0; i1 < custdataBeans.size(); i1++) {
                    if (isCheck.get(i1)) {
                        isCheck.put(i1, false);
                    } else {
                        isCheck.put(i1, true);
                    }
                    notifyData();
                }
                break;
            case R.id.data_handle_send_sms:
                //群发短信
                thePosition.clear();
                if (num == 0) {
                    Toast.makeText(this, "请选择要群发短信的数据", Toast.LENGTH_SHORT).show();
                } else {
                    List<String> thePhone = new ArrayList<>();
                    List<String> theCustIds = new ArrayList<>();
                    Map<Integer, Boolean> isCheck1 = adapter.getMap();
                    for (int i1 = 0; i1 < custdataBeans.size(); i1++) {
                        if (isCheck1.get(i1)) {
                            String phone = custdataBeans.get(i1).getPhone();
                            int id = custdataBeans.get(i1).getId();
                            // The numbers are split on ';' and only those passing isPhone are kept
                            // for SMS.
                            String[] split = phone.split(";");
                            boolean hasPhone = false;
                            for (int j = 0; j < split.length; j++) {
                                if (StringUtils.isPhone(split[j])) {
                                    thePhone.add(split[j]);
                                    hasPhone = true;
                                    // The index is added once for each passing number, so a row
                                    // with two mobile numbers appears twice in thePosition.
                                    thePosition.add(i1);
                                }
                            }
                            // The customer id is added once per selected row, only if one of its
                            // numbers passed isPhone.
                            if (hasPhone) {
                                theCustIds.add(id + "");
                            }
                        }
                    }
                    // With app state 0, every number goes to the system SMS app in one smsto: URI
                    // built by StringUtils.convertListToString, and a loading dialog is shown that
                    // result code 1004 closes. With app state 1, MassTextingActivity receives the
                    // numbers, the matching customer ids and the template.
                    if (thePhone.size() > 0) {
                        if (TheApplication.getCurrentApp().getAppState() == 0) {
                            Uri smsToUri = Uri.parse("smsto:" + StringUtils.convertListToString(thePhone));
                            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                            intent.putExtra("sms_body", "短信内容");
                            ProgressUtils2.createLoadingDialog(this);
                            startActivityForResult(intent, 1004);
                        } else if (TheApplication.getCurrentApp().getAppState() == 1) {
                            Intent intent = new Intent(this, MassTextingActivity.class);
                            intent.putExtra("thePhone", (Serializable) thePhone);
                            intent.putExtra("theCustIds", (Serializable) theCustIds);
                            // When no template is cached, smsConfig sends a network request. That
                            // request is asynchronous, and smsTempl is filled from its callback.
                            if (StringUtils.isBlank(smsTempl)) {
                                smsConfig();
                            }
                            intent.putExtra("smsTempl", smsTempl);
                            startActivityForResult(intent, 1002);
                        }
                    } else {
                        // None of the checked rows had a number accepted by isPhone, so nothing is
                        // sent.
                        Toast.makeText(this, "暂无手机号", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes the flows started with startActivityForResult: 1001 edit or add, 1002 mass SMS,
        // 1003 single SMS, 1004 system SMS screen. Each one writes to the database first, then
        // updates the cached bean and refreshes the list.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            //编辑
            if (resultCode == RESULT_OK && data != null) {
                // A returned lable of "0" means a new customer. It is inserted with default values
                // in the other columns, and the whole table is reloaded in sorted order, replacing
                // the current search results. Any other value updates the name, address and phone
                // of the row at currentPosition.
                String lable = data.getStringExtra("lable");
                String name = data.getStringExtra("name");
                String address = data.getStringExtra("address");
                String phone = data.getStringExtra("phone");
                if (lable.equals("0")) {
                    dataOperation.addCustdataData("Custdata", name, address, phone,
                            "0", "0", "0", "0", "0", "", "0", "", "");
                    custdataBeans.clear();
                    custdataBeans.addAll(dataOperation.getSortDataByCustdata());
                    adapter.notifyDataSetChanged();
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
            //群发短信
            if (resultCode == RESULT_OK && data != null) {
                // Rows are marked only when the returned lable is "1". Each row in thePosition
                // gets isSms 1, and a status of "0", read fresh from the database, is raised to
                // "1". Higher statuses are kept.
                String lable = data.getStringExtra("lable");
                if (lable.equals("1")) {
                    for (int i = 0; i < thePosition.size(); i++) {
                        int theId = custdataBeans.get(thePosition.get(i)).getId();
                        dataOperation.upDate("Custdata", theId, "isSms", "1");
                        String theStatus = dataOperation.getCustdataById(String.valueOf(theId)).getStatus();
                        if (theStatus.equals("0")) {
                            dataOperation.upDate("Custdata", theId, "status", "1");
                            custdataBeans.get(thePosition.get(i)).setStatus("1");
                        }
                        custdataBeans.get(thePosition.get(i)).setIsSms("1");
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 1003) {
            //单个发送短信
            if (resultCode == RESULT_OK && data != null) {
                // Marks the row of the open detail dialog as texted when the returned lable is
                // "1". Unlike the 1002 path, its status is left as it is.
                String lable = data.getStringExtra("lable");
                if (lable.equals("1")) {
                    dataOperation.upDate("Custdata", custdataBeans.get(currentPosition).getId(), "isSms", "1");
                    custdataBeans.get(currentPosition).setIsSms("1");
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 1004) {
            // Back from the system SMS screen opened with code 1004. The loading dialog shown
            // before it is closed here whatever the result code.
            ProgressUtils2.cancelLoadingDialog();
            Toast.makeText(this, "正在跳转系统短信群发界面...", Toast.LENGTH_LONG).show();
        }
    }

    //导出excel表格
    private void exportExcel() {
        // Collects the checked rows in list order and marks each as exported (isForm 1) in the
        // database and in the cache. This marking happens before the file is created, so it stays
        // even when creating the file fails.
        List<CustdataBean> theList = new ArrayList<>();
        Map<Integer, Boolean> isCheck = adapter.getMap();
        for (int i = 0; i < custdataBeans.size(); i++) {
            if (isCheck.get(i)) {
                theList.add(custdataBeans.get(i));
                //更改数据库里的导出表格状态，更改旧有的缓存数据
                dataOperation.upDate("Custdata", custdataBeans.get(i).getId(), "isForm", "1");
                custdataBeans.get(i).setIsForm("1");
            }
        }
        //获取外部存储路径，默认路径
        File file = getExternalFilesDir(Constants.xlsExportDir);
        filePath = file.getPath();
        //创建文件
        String excelFileName = "/商徒聚客-" + getNowDay() + ".xls";
        String[] title = {"名称", "地址", "电话"};
        String sheetName = "商徒聚客";
        filePath = filePath + excelFileName;
        // initExcel creates the file with one sheet and a three-column header row. Only when it
        // succeeds are the rows written, the file shared and the list refreshed to show the new
        // isForm flags.
        boolean created = ExcelUtil.initExcel(filePath, sheetName, title);
        if (!created) {
            MessageTip.Show(this, "文件导出失败，请确保设置了文件写入权限。");
        } else {
            ExcelUtil.writeObjListToExcel2(theList, filePath, this);
            //分享导出的文件
            shareFile(filePath);
            //更新表格
            adapter.notifyDataSetChanged();
        }
    }

    //获取当前日期
    public String getNowDay() {

        // Builds the 14-digit stamp, a four-digit year followed by five two-digit fields, used in
        // the export file name.
        Calendar calendars = Calendar.getInstance();
        // The time is read in the fixed GMT+8 zone, not the device zone. MONTH is zero-based,
        // hence the +1. HOUR_OF_DAY is the 24-hour field, 0 to 23.
        calendars.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        //当前世间的年 月 日 时 分 秒
        String year = String.valueOf(calendars.get(Calendar.YEAR));
        String month = String.format("%02d", calendars.get(Calendar.MONTH) + 1);
        String day = String.format("%02d", calendars.get(Calendar.DATE));
        String hour = String.format("%02d", calendars.get(Calendar.HOUR_OF_DAY));
        String min = String.format("%02d", calendars.get(Calendar.MINUTE));
        String second = String.format("%02d", calendars.get(Calendar.SECOND));

        // Each field after the year has two digits, so month 3, day 5, hour 9, minute 7 and
        // second 2 give "0305090702" after the year.
        return year + month + day + hour + min + second;
    }

    //详情dialog
    public void getDetailDialog(final int position) {

        // Builds the bottom-sheet dialog for one row and stores its index in currentPosition,
        // which callbacks read after this method returns. The listeners also capture position and
        // the phone lists worked out here, so they act on the row as it was when the dialog
        // opened.
        final CustdataBean custdataBean = custdataBeans.get(position);
        currentPosition = position;
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.detail_dialog2, null);
        final TextView marks = inflate.findViewById(R.id.detail_dialog2_marks);
        TextView nameText = inflate.findViewById(R.id.detail_dialog2_name);
        View edit = inflate.findViewById(R.id.detail_dialog2_edit);
        View del = inflate.findViewById(R.id.detail_dialog2_del);
        RelativeLayout telShow1 = inflate.findViewById(R.id.detail_dialog2_tel_show1);
        RelativeLayout telShow2 = inflate.findViewById(R.id.detail_dialog2_tel_show2);
        RelativeLayout telShow3 = inflate.findViewById(R.id.detail_dialog2_tel_show3);
        RelativeLayout telShow4 = inflate.findViewById(R.id.detail_dialog2_tel_show4);
        final TextView tel1 = inflate.findViewById(R.id.detail_dialog2_tel1);
        final TextView tel2 = inflate.findViewById(R.id.detail_dialog2_tel2);
        final TextView tel3 = inflate.findViewById(R.id.detail_dialog2_tel3);
        final TextView tel4 = inflate.findViewById(R.id.detail_dialog2_tel4);
        TextView addressText = inflate.findViewById(R.id.detail_dialog2_address);
        TextView tvNoPhoneTip = inflate.findViewById(R.id.nophone_tip);
        final LinearLayout sms = inflate.findViewById(R.id.detail_dialog2_sms);
        final LinearLayout call = inflate.findViewById(R.id.detail_dialog2_call);
        LinearLayout book = inflate.findViewById(R.id.detail_dialog2_book);
        LinearLayout remarks = inflate.findViewById(R.id.detail_dialog2_remarks);
        RadioGroup rg = inflate.findViewById(R.id.detail_dialog2_rg);
        final String name = custdataBean.getName();
        final String phone;
        // A null phone is treated as an empty string, so the split and equals calls below always
        // get a string.
        if (custdataBean.getPhone() == null) {
            phone = "";
        } else {
            phone = custdataBean.getPhone();
        }
        final String lat = custdataBean.getLat();
        final String lon = custdataBean.getLon();
        final String address = custdataBean.getAddress();
        marks.setText(custdataBeans.get(position).getRemarks());
        nameText.setText(name);
        // Numbers are stored as one string separated by ';'. userPhones keeps every non-empty
        // piece for calling, and userMobilePhones keeps only the pieces accepted by
        // StringUtils.isPhone, for SMS. For ";123" the split gives "" and "123", and only "123"
        // reaches userPhones.
        String[] split = phone.split(";");
        final List<String> userPhones = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            if (!split[i].isEmpty()) {
                userPhones.add(split[i]);
            }
        }
        final List<String> userMobilePhones = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            if (StringUtils.isPhone(split[i])) {
                userMobilePhones.add(split[i]);
            }
        }
        // With no number at all, SMS and call are disabled and dimmed, and every number row is
        // hidden. With numbers but none accepted by isPhone, only SMS is disabled. The no-phone
        // tip is hidden only in the second branch.
        if (phone.equals("")) {
            sms.setEnabled(false);
            sms.setAlpha(0.2f);
            call.setEnabled(false);
            call.setAlpha(0.2f);
            telShow1.setVisibility(View.GONE);
            telShow2.setVisibility(View.GONE);
            telShow3.setVisibility(View.GONE);
            telShow4.setVisibility(View.GONE);
        } else {
            if (userMobilePhones.size() == 0) {
                sms.setEnabled(false);
                sms.setAlpha(0.2f);
            }
            tvNoPhoneTip.setVisibility(View.GONE);
            // There are four number rows. The split count decides how many are filled, and the
            // rest are hidden. Pieces are shown as split, so empty pieces are shown too, unlike in
            // userPhones.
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
        addressText.setText(address);
        // Tapping the address opens navigation only when both coordinates are non-blank. The
        // strings are parsed with Double.valueOf only at the moment of the tap.
        if (!StringUtils.isBlank(lat) && !StringUtils.isBlank(lon)) {
            addressText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MapNaviUtil.createMapNaviDialog(DataHandleActivity.this, Double.valueOf(lat), Double.valueOf(lon), name, address);
                }
            });
        }
        // Each number row copies its displayed text to the clipboard.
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
        // EditActivity is started with lable "1", so the 1001 result updates the existing row at
        // currentPosition instead of inserting a new one.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DataHandleActivity.this, EditActivity.class);
                intent.putExtra("lable", "1");
                intent.putExtra("name", custdataBeans.get(position).getName());
                intent.putExtra("phone", custdataBeans.get(position).getPhone());
                intent.putExtra("address", custdataBeans.get(position).getAddress());
                startActivityForResult(intent, 1001);
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is removed from the database and then from the cached list at the same
                // index. The checks are reset as after a batch delete, since the rows below have
                // shifted up under their index-keyed checks.
                dataOperation.byIdDelete("Custdata", custdataBeans.get(position).getId());
                custdataBeans.remove(position);
                //关闭弹窗
                dialog.dismiss();
                adapter.initCheck(false);
                notifyData();
            }
        });
        // Needs a login token. A single mobile number opens the SMS app directly and marks the row
        // as texted right away, raising status "0" to "1". Several numbers open the picker with
        // type 0, which does the same marking after a choice. The detail dialog closes in both
        // cases.
        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = TheApplication.getCurrentApp().getToken();
                if (token == null) {
                    startActivity(new Intent(DataHandleActivity.this, LoginActivity.class));
                } else {
                    if (userMobilePhones.size() > 0) {
                        if (userMobilePhones.size() == 1) {
                            Uri smsToUri = Uri.parse("smsto:" + userMobilePhones.get(0));
                            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                            intent.putExtra("sms_body", "");
                            startActivity(intent);
                            int theId = custdataBeans.get(currentPosition).getId();
                            dataOperation.upDate("Custdata", theId, "isSms", "1");
                            CustdataBean custdataById = dataOperation.getCustdataById(String.valueOf(theId));
                            String theStatus = custdataById.getStatus();
                            if (theStatus.equals("0")) {
                                dataOperation.upDate("Custdata", theId, "status", "1");
                                custdataBeans.get(currentPosition).setStatus("1");
                            }
                            custdataBeans.get(currentPosition).setIsSms("1");
                            adapter.notifyDataSetChanged();
                        } else {
                            selectPhoneDialog(0, userMobilePhones);
                        }
                        //关闭弹窗
                        dialog.dismiss();
                    } else {
                        Toast.makeText(DataHandleActivity.this, "暂无手机号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Needs a login token. A single number goes straight to the CALL_PHONE request. callPhone
        // is set first so the permission callback knows what to dial. Several numbers open the
        // picker with type 1.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = TheApplication.getCurrentApp().getToken();
                if (token == null) {
                    startActivity(new Intent(DataHandleActivity.this, LoginActivity.class));
                } else {
                    if (phone.equals("")) {
                        Toast.makeText(DataHandleActivity.this, "暂无电话", Toast.LENGTH_SHORT).show();
                    } else {
                        if (userPhones.size() == 1) {
                            callPhone = userPhones.get(0);
                            initCallPermission();
                        } else {
                            selectPhoneDialog(1, userPhones);
                        }
                        //关闭弹窗
                        dialog.dismiss();
                    }
                }
            }
        });
        // Adds this row's numbers to the contacts through permission request 102. The listener's
        // branch for that code does the token check and the write.
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initContactPermission();
            }
        });
        remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remarksDialog(marks, position);
            }
        });
        // The radio button is set before the change listener is attached, so showing the current
        // status writes nothing. Status strings "0" to "4" map to the five buttons in order. Any
        // other value selects the second button without changing the stored data.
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
        // Choosing the first status resets the row: isPhone, isSms and status all go back to "0".
        // The other buttons write a status from "1" to "4" and leave the contact flags alone.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.detail_dialog2_state1:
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
        dialog.setContentView(inflate);
        // The window is anchored to the bottom, fills the width and has no vertical offset, so the
        // dialog appears as a sheet at the foot of the screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        dialog.show();
    }

    // 选择手机号
    protected void selectPhoneDialog(int type, List<String> phones) {
        // Shows a picker over the given numbers. Type 0 texts the chosen number, and type 1 dials
        // it after the CALL_PHONE request.
        SelectPhoneDialog myDialog = new SelectPhoneDialog(this, type, phones);
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // get screen resolution
        WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
        // The dialog is 80% of the display width: on a screen 1080 pixels wide it becomes 864
        // pixels.
        params.width = (int) (d.getWidth() * 0.8); // set width of dialog
        myDialog.getWindow().setAttributes(params);

        myDialog.setOnClickListener(new SelectPhoneDialog.OnClickListener() {
            @Override
            public void onClick(View view, String phone) {
                // Type 0 repeats the single-number SMS path of the detail dialog, including
                // marking the row at currentPosition and raising status "0" to "1".
                if (type == 0) {
                    Uri smsToUri = Uri.parse("smsto:" + phone);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    intent.putExtra("sms_body", "");
                    startActivity(intent);
                    int theId = custdataBeans.get(currentPosition).getId();
                    dataOperation.upDate("Custdata", theId, "isSms", "1");
                    CustdataBean custdataById = dataOperation.getCustdataById(String.valueOf(theId));
                    String theStatus = custdataById.getStatus();
                    if (theStatus.equals("0")) {
                        dataOperation.upDate("Custdata", theId, "status", "1");
                        custdataBeans.get(currentPosition).setStatus("1");
                    }
                    custdataBeans.get(currentPosition).setIsSms("1");
                    adapter.notifyDataSetChanged();
                } else if (type == 1) {
                    callPhone = phone;
                    initCallPermission();
                }
                myDialog.dismiss();
            }
        });
    }

    //备注dialog
    protected void remarksDialog(final TextView marks, final int position) {
        // Asks for a name and a remark. On confirm, the two are joined with a full-width comma and
        // written to the remarks column, the cached bean and the marks view of the open detail
        // dialog. Touches outside the dialog are ignored.
        final RemarksDialog myDialog = new RemarksDialog(this);
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // get screen resolution
        WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
        params.width = (int) (d.getWidth() * 0.8); // set width of dialog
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
                //更新数据库
                dataOperation.upDate("Custdata", custdataBeans.get(position).getId(), "remarks", name + "，" + remarks);
                //更新缓存
                custdataBeans.get(position).setRemarks(name + "，" + remarks);
                adapter.notifyDataSetChanged();
                marks.setText(name + "，" + remarks);
                myDialog.dismiss();
            }
        });
    }

    //分享导出的文件
    protected void shareFile(String path) {
        // Wraps the file in a content URI from the FileProvider registered under this authority
        // and gives the receiving app read access to it. The chooser lets the user pick where to
        // send it.
        File file = new File(path);
        Intent share = new Intent(Intent.ACTION_SEND);
        Uri uri = FileProvider.getUriForFile(this, "com.zalmevex.stjk.fileprovider", file);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("application/vnd.ms-excel");
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "分享文件"));
    }

    //复制电话
    public void copyPhone(String value) {
        // Puts the number on the clipboard through the text ClipboardManager, replacing the
        // previous content, and confirms it with a toast.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(value);
        Toast.makeText(this, "手机号已复制", Toast.LENGTH_SHORT).show();
    }

    //动态获取批量添加通讯录 / 写入的权限申请
    private void initPermission() {
        // Request code 100 is the batch contacts import. The result arrives through
        // onRequestPermissionsResult and is handled in the listener below.
        AndPermission.with(this)
                .requestCode(100)
                .permission(
                        "android.permission.READ_CONTACTS",
                        "android.permission.WRITE_CONTACTS"
                )
                .send();
    }

    //拨打电话权限
    private void initCallPermission() {
        // Request code 101 dials callPhone once the permission is granted.
        AndPermission.with(this)
                .requestCode(101)
                .permission(
                        "android.permission.CALL_PHONE"
                )
                .send();
    }

    //写入通讯录权限
    private void initContactPermission() {
        // Request code 102 adds the numbers of the row at currentPosition to the contacts.
        AndPermission.with(this)
                .requestCode(102)
                .permission(
                        "android.permission.READ_CONTACTS",
                        "android.permission.WRITE_CONTACTS"
                )
                .send();
    }

    /**
     * Receives the AndPermission results forwarded from onRequestPermissionsResult and carries out
     * the action the request code stands for. It depends on fields set before the request, because
     * the grant comes back later.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            if (requestCode == 100) {
                // With app state 1, a confirmation dialog appears first. In either state, an
                // account whose authType is below 1 gets a message and nothing is exported.
                if (TheApplication.getCurrentApp().getAppState() == 1) {//加微
                    ExportDialog myDialog = new ExportDialog(DataHandleActivity.this);
                    myDialog.show();
                    Window window = myDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    myDialog.setCanceledOnTouchOutside(false);
                    myDialog.show();
                    WindowManager m = getWindowManager();
                    Display d = m.getDefaultDisplay(); // get screen resolution
                    WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
                    params.width = (int) (d.getWidth() * 0.8); // set width of dialog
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
                            myDialog.dismiss();
                            //导入到通讯录
                            if (TheApplication.getCurrentApp().getUserAuth().getAuthType() < 1) {
                                MessageTip.Show(DataHandleActivity.this, "VIP会员才能操作");
                            } else {
                                exportContacts();
                            }
                        }
                    });
                } else {//加手机号到通讯录
                    if (TheApplication.getCurrentApp().getUserAuth().getAuthType() < 1) {
                        MessageTip.Show(DataHandleActivity.this, "VIP会员才能操作");
                    } else {
                        exportContacts();
                    }
                }
            } else if (requestCode == 101) {
                // ACTION_DIAL opens the dialer with the number filled in. The row is marked as
                // phoned right away, and a status of "0", read from the database, is raised to
                // "1".
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + callPhone);
                intent.setData(data);
                startActivity(intent);
                int theId = custdataBeans.get(currentPosition).getId();
                dataOperation.upDate("Custdata", theId, "isPhone", "1");
                CustdataBean custdataById = dataOperation.getCustdataById(String.valueOf(theId));
                String theStatus = custdataById.getStatus();
                if (theStatus.equals("0")) {
                    dataOperation.upDate("Custdata", theId, "status", "1");
                    custdataBeans.get(currentPosition).setStatus("1");
                }
                custdataBeans.get(currentPosition).setIsPhone("1");
                adapter.notifyDataSetChanged();
            } else if (requestCode == 102) {
                // Each ';' piece becomes a separate contact named with the "ST-" prefix, and then
                // the row's isContacts flag is set in the database and on the bean.
                String token = TheApplication.getCurrentApp().getToken();
                if (token == null) {
                    startActivity(new Intent(DataHandleActivity.this, LoginActivity.class));
                } else {
                    String phone = custdataBeans.get(currentPosition).getPhone();
                    String[] split = phone.split(";");
                    for (int j = 0; j < split.length; j++) {
                        AddContactUtils.addContact(DataHandleActivity.this, "ST-" + custdataBeans.get(currentPosition).getName(), split[j]);
                    }
                    Toast.makeText(DataHandleActivity.this, "已添加到通讯录", Toast.LENGTH_SHORT).show();
                    dataOperation.upDate("Custdata", custdataBeans.get(currentPosition).getId(), "isContacts", "1");
                    custdataBeans.get(currentPosition).setIsContacts("1");
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            // 这里的拒绝只是被拒绝了一次，以后还会弹。
            // 是否有不再提示并拒绝的权限。
            if (AndPermission.hasAlwaysDeniedPermission(DataHandleActivity.this, deniedPermissions)) {
                // 没的选权限跳转默认设置页
                AndPermission.defaultSettingDialog(DataHandleActivity.this, 103)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置").show();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system permission result to AndPermission, which calls the listener's
        // onSucceed or onFailed with the original request code.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    private void exportContacts() {
        // The checked beans are gathered on the UI thread before the worker starts, and the worker
        // reads only this list.
        final List<CustdataBean> selectedUsers = new ArrayList<>();
        Map<Integer, Boolean> isCheck = adapter.getMap();
        for (int i = 0; i < custdataBeans.size(); i++) {
            if (isCheck.get(i)) {
                selectedUsers.add(custdataBeans.get(i));
            }
        }
        final ExtProgressDialog contactProgressDialog = new ExtProgressDialog(this, "正在导出至通讯录：", "温馨提示：客户库可以快捷清理通讯录");
        contactProgressDialog.SetCancelButtonText("停 止");
        contactProgressDialog.show();
        // Created on the UI thread, this Handler runs its messages there. Message 1 shows progress
        // such as "3 / 10" with the contact name, and message 2 closes the dialog and refreshes
        // the list.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        contactProgressDialog.SetProgress(msg.arg1 + " / " + msg.arg2, msg.obj.toString());
                        break;
                    case 2:
                        contactProgressDialog.dismiss();
                        MessageTip.Show(DataHandleActivity.this, "导出通讯录完毕");
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        };
        // For each customer, one contact is added with all of its ';' pieces, then isContacts is
        // set in the database and on the bean. After each item, progress is posted unless stop has
        // been pressed.
        new Thread() {
            @Override
            public void run() {
                int addNum = 0;
                int countOfContact = selectedUsers.size();
                for (int i = 0; i < countOfContact; i++) {
                    CustdataBean userItem = selectedUsers.get(i);
                    String userItemName = "ST-" + userItem.getName();
                    String[] userItemPhones = userItem.getPhone().split(";");
                    //加我通讯录
                    AddContactUtils.addContact(DataHandleActivity.this, userItemName, userItemPhones);
                    //更新本地数据
                    //更新数据库
                    dataOperation.upDate("Custdata", userItem.getId(), "isContacts", "1");
                    userItem.setIsContacts("1");
                    addNum++;
                    if (contactProgressDialog.GetIsCancel() == false) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = addNum;
                        msg.arg2 = countOfContact;
                        msg.obj = userItemName;
                        mHandler.sendMessage(msg);
                    }
                    // The finish message is sent once: either when stop has been pressed, checked
                    // after the current contact is already written, or when addNum reaches the
                    // total, for example after the tenth of ten.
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

    /**
     * 返回 重写
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back key-up finishes with RESULT_OK, like the title-bar back buttons. All other keys
        // go to the default handling.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Intent i = new Intent();
            setResult(RESULT_OK, i);
            finish();
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;

    }

    private void checkToken() {
        // Delegates to the application's token check, passing this activity and null as the second
        // argument.
        TheApplication.getCurrentApp().checkToken(this, null);
    }

    private void smsConfig() {
        // Posts {"username": ...} as JSON, together with the login token, to the smsConfig
        // endpoint. Code 200 stores the response data as smsTempl, and any other code shows the
        // server's message.
        JSONObject requestData=new JSONObject();
        try {
            requestData.put("username", TheApplication.getCurrentApp().getUserAuth().getUsername());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestData.toString());
        ApiManager
                .getInstance()
                .getDailyService()
                .smsConfig(
                        TheApplication.getCurrentApp().getToken(),
                        requestBody)
                .enqueue(new retrofit2.Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A missing body or a parse error throws inside the try, and the
                            // exception is only printed. Retrofit delivers these callbacks on the
                            // main thread, so the toasts can be shown directly.
                            String result = response.body().string();
                            SmsConfigBean bean = new Gson().fromJson(result, SmsConfigBean.class);
                            if (bean.getCode() == 200) {
                                smsTempl = bean.getData();
                            } else {
                                CustomerToast.showToast(DataHandleActivity.this, bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure only shows a toast and leaves smsTempl as it was.
                        CustomerToast.showToast(DataHandleActivity.this, "服务器无响应");
                    }
                });
    }
}
