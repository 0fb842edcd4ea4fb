/*
 * Lists contacts whose display name contains "ST-" and deletes the ones the user checks. Loading
 * starts only after the contacts read and write permissions are granted through the listener,
 * which fills phoneList and creates the adapter. Positions in phoneList line up with the integer
 * keys of the adapter's check map. notifyData recounts the checked entries into num, and num must
 * be non-zero before deletion starts. Deletion runs as one batch on a background thread and
 * reports back through a Handler made on the UI thread, which swaps in the kept rows on success.
 */
package com.zalmevex.stjk.activities;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevex.stjk.R;
import com.zalmevex.stjk.adapters.PhoneListAdapter;
import com.zalmevex.stjk.basics.BaseActivity;
import com.zalmevex.stjk.beans.PhoneModel;
import com.zalmevex.stjk.utils.MessageTip;
import com.zalmevex.stjk.utils.ProgressUtils2;
import com.zalmevex.stjk.views.MyMenuPopupWindow;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CleanPhoneActivity extends BaseActivity {

    private MyMenuPopupWindow mPopupMenu;
    private String filePath;
    private String callPhone;
    private String token;
    private int theId;

    /**
     * Number of checked rows, recomputed by notifyData. Zero makes the delete button show a toast
     * and do nothing else.
     */
    private int num;


    private int currentPosition;

    private PhoneListAdapter adapter;

    @BindView(R.id.top_layout)
    RelativeLayout top_layout;
    @BindView(R.id.result_lv)
    ListView resultLv;
    @BindView(R.id.result_num)
    TextView resultNum;
    @BindView(R.id.result_select_num)
    TextView resultSelectNum;
    @BindView(R.id.result_select_type)
    TextView resultSelectType;

    /**
     * Shared by reference with the adapter, so changes here appear after notifyDataSetChanged.
     * Index i matches key i in the adapter's check map.
     */
    private List<PhoneModel> phoneList = new ArrayList<>();

    private List<Integer> thePosition = new ArrayList<>();

    public CleanPhoneActivity() {
        num = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_clean_phone;
    }

    @Override
    protected void initView() {
        super.initView();
        initPermission();
    }

    /**
     * Request code 100 is the value the listener's onSucceed checks before loading, so the two
     * must stay equal.
     */
    private void initPermission() {
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system result to AndPermission, which then calls onSucceed or onFailed on
        // listener.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    /**
     * Only a grant for request 100 loads the list and wires row taps. A tap toggles that row's
     * check through the adapter and redraws it.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            if (requestCode == 100) {
                initTheData();
                //监听条目点击
                resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        adapter.setCheck(position);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            // 全部申请失败或者部分失败，均回调到这里。
            if (AndPermission.hasAlwaysDeniedPermission(CleanPhoneActivity.this, deniedPermissions)) {
                // Shown only when a permission was denied with "don't ask again". 103 is the
                // request code given for the trip to the settings screen.
                AndPermission.defaultSettingDialog(CleanPhoneActivity.this, 103)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    /**
     * Reads phone data rows rather than contacts, so a contact with two numbers gives two entries,
     * each carrying the raw contact id. Only names containing "ST-" are kept: "ST-Zhang" is listed
     * and "Zhang" is not.
     */
    public List<PhoneModel> getPhoneList() {


        Cursor cursor = getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, null, null, null);
        List<PhoneModel> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            //得到联系人ID
            long contactId = cursor.getLong(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
            //得到联系人名称
            String name = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

            //得到联系人号码
            String phone = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            // The match is case-sensitive and may fall anywhere in the name, so "A ST-1" matches
            // but "st-1" does not.
            if (name.contains("ST-")) {
                PhoneModel model = new PhoneModel();
                model.setContactId(contactId);
                model.setName(name);
                model.setPhone(phone);
                list.add(model);
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Rebuilds the list and creates a new adapter on each call. The count label is set here only
     * when at least one entry was found; after that, notifyData keeps it current.
     */
    public void initTheData() {
        phoneList.clear();
        phoneList.addAll(getPhoneList());

        if (phoneList != null && phoneList.size() > 0) {
            resultNum.setText("(" + phoneList.size() + ")");
        }


        adapter = new PhoneListAdapter(this, phoneList);
        resultLv.setAdapter(adapter);

        // Checkbox changes inside rows go to notifyData, so the selected count follows them.
        adapter.setOnCheckedChangeListener(new PhoneListAdapter.OnCheckedChangeListener() {
            @Override
            public void onClick(View v, int position) {
                notifyData();
            }
        });
    }


    @OnClick({R.id.result_back, R.id.result_screen, R.id.result_select_all, R.id.result_select_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.result_back:
                finish();
                break;
            case R.id.result_select_all:

                // The label text doubles as the toggle state. 全部选择 checks every row and flips the
                // label to 全不选, and 全不选 does the reverse.
                if (resultSelectType.getText().equals("全部选择")) {
                    //全部选择
                    adapter.initCheck(true);
                    notifyData();
                    resultSelectType.setText("全不选");
                } else if (resultSelectType.getText().equals("全不选")) {
                    adapter.initCheck(false);
                    notifyData();
                    resultSelectType.setText("全部选择");
                }
                break;
            case R.id.result_select_back:
                // Inverts each row's check in place in the adapter's map, e.g. rows
                // [true,false,true] become [false,true,false], and the count is recomputed.
                Map<Integer, Boolean> is_check = adapter.getMap();
                for (int i = 0; i < phoneList.size(); i++) {
                    if (is_check.get(i)) {
                        is_check.put(i, false);
                    } else {
                        is_check.put(i, true);
                    }
                    notifyData();
                }
                break;
            case R.id.result_screen:
                if (num == 0) {
                    Toast.makeText(this, "请选择要删除的数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                final List<PhoneModel> theList = new ArrayList<>();

                final List<PhoneModel> deleteList = new ArrayList<>();

                //获取选中状态
                Map<Integer, Boolean> isCheck = adapter.getMap();

                // Splits rows by check state: checked rows go to deleteList and the rest to
                // theList, which becomes the list after a successful delete. A missing map entry
                // counts as unchecked.
                for (int index = 0; index < phoneList.size(); index++) {
                    if (isCheck.get(index) != null && isCheck.get(index)) {
                        deleteList.add(phoneList.get(index));
                    } else {
                        theList.add(phoneList.get(index));
                    }
                }

                ProgressUtils2.createLoadingDialog(this);
                // Created on the UI thread, so handleMessage runs there and may touch views. what
                // 2 means the batch succeeded and 3 means it failed.
                final Handler mHandler = new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        switch (msg.what) {
                            case 2:
                                ProgressUtils2.cancelLoadingDialog();
                                MessageTip.Show(CleanPhoneActivity.this, "通讯录清理完毕");
                                // Replaces the list with the kept rows, then resets the checks
                                // through initCheck(false) and recounts, so the removed rows drop
                                // out of the display.
                                phoneList.clear();
                                phoneList.addAll(theList);
                                adapter.initCheck(false);
                                notifyData();
                                break;
                            case 3:
                                // The batch failed: the rows stay listed and checked for another try.
                                ProgressUtils2.cancelLoadingDialog();
                                MessageTip.Show(CleanPhoneActivity.this, "通讯录清理失败");
                                break;
                        }
                    }
                };
                // The batch is built and applied off the UI thread. Each checked row becomes a
                // delete of its whole raw contact, which removes all of that contact's data, not
                // only the listed number. Yield points let the provider commit between operations.
                new Thread() {
                    @Override
                    public void run() {
                        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                        //遍历删除数据
                        for (int i = 0; i < deleteList.size(); i++) {
                            PhoneModel model = deleteList.get(i);
                            ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, model.getContactId())).withYieldAllowed(true).build());
                        }
                        try {
                            //删除联系更新
                            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                        } catch (OperationApplicationException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(3);
                            return;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(3);
                            return;
                        }
                        // Sent only when the batch went through; a failed batch sends 3 above.
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                }.start();
                break;
        }
    }

    /**
     * Scans map keys 0 to size-1 only, so entries beyond the current list are ignored. Example: 5
     * rows with 2 checked shows "(5)" and "2".
     */
    private void notifyData() {
        num = 0;
        adapter.notifyDataSetChanged();
        Map<Integer, Boolean> isCheck = adapter.getMap();
        for (int i = 0; i < phoneList.size(); i++) {
            if (isCheck.get(i) != null && isCheck.get(i)) {
                num++;
            }
        }
        resultNum.setText("(" + phoneList.size() + ")");
        resultSelectNum.setText(String.valueOf(num));
    }

    /**
     * matches() needs the whole input to be a 1 followed by exactly ten digits, so 13800000000
     * passes while +8613800000000 fails.
     */
    public boolean isPhone(String inputText) {
        Pattern p = Pattern.compile("1[0-9]{10}");
        Matcher m = p.matcher(inputText);
        return m.matches();
    }
}
