/*
 * Hosts the app's four main tabs, chosen through a radio group and shown one at a time in a single
 * container, where each fragment is created on first use and afterwards only hidden or shown. On
 * start it registers itself with TheApplication so other code can switch tabs, and clears that
 * link in onDestroy. It also posts the installed version name to the server, compares it with the
 * returned version, and if the server's is newer starts a download-only update whose dialog
 * becomes mandatory when the server marks it limited. Storage and location permissions are
 * requested at start, and a repeated back press within two seconds ends the process.
 */
package com.zalmevex.stjk;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.google.gson.Gson;
import com.zalmevex.stjk.basics.BaseActivity;
import com.zalmevex.stjk.beans.VersionBean;
import com.zalmevex.stjk.fragments.DataFragment;
import com.zalmevex.stjk.fragments.MajorFragment;
import com.zalmevex.stjk.fragments.MineFragment;
import com.zalmevex.stjk.fragments.RecordFragment;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.utils.APKVersionCodeUtils;
import com.zalmevex.stjk.utils.MessageTip;
import com.zalmevex.stjk.views.CustomerToast;
import com.zalmevex.stjk.views.UpdateDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Bound by the base activity's view binding; it is only safe to use from initView onward.
     */
    @BindView(R.id.main_radioGroup)
    RadioGroup mainRadioGroup;
    /**
     * The four tab fragments stay null until their tab is first shown, and hideFragments relies on
     * that to skip tabs never opened.
     */
    private MajorFragment majorFragment;
    private MineFragment mineFragment;
    private RecordFragment recordFragment;
    private DataFragment dataFragment;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long firstTime = 0;

    @Override
    protected int getResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        TheApplication.getCurrentApp().setMainActivity(this);

        // Checking the home button before the listener is attached keeps this check from firing
        // onCheckedChanged, so the home tab is added once, by the next line.
        mainRadioGroup.check(R.id.main_home);
        showFragment(0,0);
        mainRadioGroup.setOnCheckedChangeListener(this);

        getVersion();
        initPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkToken();
    }

    void checkToken() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.main_home:
                showFragment(0,0);
                break;
            case R.id.main_record:
                showFragment(1,0);
                break;
            case R.id.main_customer:
                // Passing -1 leaves the data fragment's current inner tab unchanged; only indexes
                // above -1 are applied.
                showFragment(2,-1);
                break;
            case R.id.main_mine:
                showFragment(3,0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra carries the inner tab index; Integer.MIN_VALUE marks its absence, so an intent
        // without it changes nothing.
        int tabSelectIndex = intent.getIntExtra("showCustomerFragment", Integer.MIN_VALUE);
        if (tabSelectIndex != Integer.MIN_VALUE) {
            showCustomerFragment(tabSelectIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TheApplication.getCurrentApp().setMainActivity(null);
    }

    public void showHomeFragment() {
        ((RadioButton)findViewById(R.id.main_home)).setChecked(true);
        showFragment(0,0);
    }

    public void showCustomerFragment(int tabIndex) {
        ((RadioButton)findViewById(R.id.main_customer)).setChecked(true);
        showFragment(2,tabIndex);
    }

    public DataFragment getCustomFragment() {
        return dataFragment;
    }

    /**
     * Builds one transaction that hides every existing tab and then shows the chosen one, adding
     * it to main_frameLayout if it does not exist yet; an index outside 0 to 3 only hides all
     * tabs.
     */
    private void showFragment(int index,int customTabIndex) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (majorFragment != null) {
                    transaction.show(majorFragment);
                } else {
                    majorFragment = new MajorFragment();
                    transaction.add(R.id.main_frameLayout, majorFragment);
                }
                break;
            case 1:
                if (recordFragment != null) {
                    transaction.show(recordFragment);
                } else {
                    recordFragment = new RecordFragment();
                    transaction.add(R.id.main_frameLayout, recordFragment);
                }
                break;
            case 2:
                if (dataFragment != null) {
                    // The inner tab is set before the fragment is shown or added, so it opens on
                    // the requested tab.
                    if (customTabIndex > -1) {
                        dataFragment.setTabSelectIndex(customTabIndex);
                    }
                    transaction.show(dataFragment);
                } else {
                    dataFragment = new DataFragment();
                    if (customTabIndex > -1) {
                        dataFragment.setTabSelectIndex(customTabIndex);
                    }
                    transaction.add(R.id.main_frameLayout, dataFragment);
                }
                break;
            case 3:
                if (mineFragment != null) {
                    transaction.show(mineFragment);
                } else {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.main_frameLayout, mineFragment);
                }
                break;
            default:
                break;
        }
        // One commit covers the hides and the show, so the tab switch takes effect as a single
        // step.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (majorFragment != null) {
            transaction.hide(majorFragment);
        }
        if (recordFragment != null) {
            transaction.hide(recordFragment);
        }
        if (dataFragment != null) {
            transaction.hide(dataFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key on key-up is handled here; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long secondTime = System.currentTimeMillis();
            // A second press more than 2000 ms after the last hint counts as a new first press and
            // restarts the window.
            if (secondTime - firstTime > 2000) {
                CustomerToast.showToast(this, "再按一次退出程序");
                firstTime = secondTime;
                // Returning true consumes the press, so the activity is not finished by the
                // default back handling.
                return true;
            } else {
                System.exit(0);
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Returns 1 when the server version is newer, 0 when they count as equal, and -1 when the
     * local one is newer or either string is empty. Segments are compared as integers in order,
     * and an empty segment counts as 0.
     */
    private int compare(String loc, String server) {
        if (TextUtils.isEmpty(loc) || TextUtils.isEmpty(server)) {
            return -1;
        }
        if (loc.trim().equals(server.trim())) {
            return 0;
        }
        String oldVersion = loc.trim();
        String newVersion = server.trim();
        // Dots are turned into commas before splitting because split takes a regular expression,
        // in which a bare dot matches any character.
        String oldString = oldVersion.replace(".", ",");
        String newString = newVersion.replace(".", ",");

        String[] oldArr = oldString.split(",");
        String[] newArr = newString.split(",");
        int count;
        if (oldArr.length > newArr.length) {
            count = newArr.length;
        } else {
            count = oldArr.length;
        }
        // Only the shared prefix is compared here; for "1.10" against "1.9", 10 > 9 gives -1
        // without reading further. A segment that is not a number makes parseInt throw.
        for (int i = 0; i < count; i++) {
            int oldStr = 0;
            int newStr = 0;
            String oldItemString = oldArr[i].trim();
            String newItemString = newArr[i].trim();
            if (!TextUtils.isEmpty(oldItemString)) {
                oldStr = Integer.parseInt(oldItemString);
            }
            if (!TextUtils.isEmpty(newItemString)) {
                newStr = Integer.parseInt(newItemString);
            }
            if (oldStr < newStr) {
                return 1;
            } else if (oldStr > newStr) {
                return -1;
            }
        }
        // When the server has extra segments, any nonzero one makes it newer: "1.2" against
        // "1.2.1" gives 1, while "1.2" against "1.2.0" gives 0. Extra segments on the local side
        // are not examined, so "1.2.1" against "1.2" gives 0.
        if (oldArr.length < newArr.length) {
            for (int j = oldArr.length; j < newArr.length; j++) {
                int newStr = 0;
                String newItemString = newArr[j].trim();
                if (!TextUtils.isEmpty(newItemString)) {
                    newStr = Integer.parseInt(newItemString);
                }
                if (newStr > 0) {
                    return 1;
                }
            }
            return 0;
        }
        return 0;
    }

    private void getVersion() {
        String currentVersion = APKVersionCodeUtils.getVerName(this);
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("version", currentVersion);
            requestData.put("deviceType", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON body holds the installed version name and the device type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),requestData.toString());
        ApiManager.getInstance().getDailyService().getVersion(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any exception while reading or parsing the reply, including a bad version
                // segment in compare, is printed and otherwise ignored, so no update prompt
                // appears.
                try {
                    String s = response.body().string();
                    VersionBean versionBean = new Gson().fromJson(s,VersionBean.class);
                    if (versionBean.getCode() == 200) {
                        int code = compare(currentVersion, versionBean.getData().getVersion());
                        // The APK is downloaded into the app's cache directory.
                        String path = getApplicationContext().getCacheDir().getAbsolutePath() + File.separator;
                        if (code == 1) {
                            DownloadBuilder builder = AllenVersionChecker.getInstance().downloadOnly(UIData.create().setDownloadUrl(versionBean.getData().getAppUrl()));
                            builder.setDownloadAPKPath(path);
                            // The library shows this custom dialog instead of its own; when
                            // limited is 1 the cancel button is removed, so the update cannot be
                            // skipped.
                            builder.setCustomVersionDialogListener((context, versionBundle) -> {
                                UpdateDialog updateDialog = new UpdateDialog(context, "发现新版本：" + versionBean.getData().getVersion(), "下次更新","立即更新");
                                if (versionBean.getData().getLimited() == 1) {
                                    updateDialog.findViewById(R.id.tips_cancel).setVisibility(View.GONE);
                                }
                                return updateDialog;
                            });
                            if (versionBean.getData().getLimited() == 1) {
                                // For a mandatory update, cancelling the forced flow closes this
                                // activity.
                                builder.setForceUpdateListener(() -> {
                                    finish();
                                    finish();
                                });
                            }
                            // Starts the version-check mission with this activity as its context.
                            builder.excuteMission(MainActivity.this);
                        }
                    }else {
                        CustomerToast.showToast(MainActivity.this,versionBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Called when the request itself fails, such as no connection, as opposed to a
                // reply with a non-200 code, which shows the server's message instead.
                MessageTip.Show(MainActivity.this,"服务器无响应");
            }
        });
    }

    /**
     * Receives the permission results that onRequestPermissionsResult forwards; a grant needs no
     * action.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {

        }
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 用户勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                // 103 is the request code used for the return from the system settings screen.
                AndPermission.defaultSettingDialog(MainActivity.this, 103)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    /**
     * 检查权限
     */
    private void initPermission() {
        // Request code 100 tags this batch, and its result arrives in onRequestPermissionsResult.
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to AndPermission, which calls onSucceed or onFailed on the
        // listener.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }
}
