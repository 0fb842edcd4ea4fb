/*
 * Shows the installed version name and, when the update button is tapped, posts that version to
 * the server and compares it with the version the server returns. compare splits both strings into
 * numeric parts. When the server's version is newer, a DownloadBuilder from the version-check
 * library is given the download URL, the app cache directory as target and a custom dialog, then
 * run. currentVersion is set in initView and must be in place before getVersion reads it. Any
 * parse or number error in the reply ends in a data-error toast.
 */
package com.zalmevex.stjk.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.google.gson.Gson;
import com.zalmevex.stjk.R;
import com.zalmevex.stjk.basics.BaseActivity;
import com.zalmevex.stjk.beans.VersionBean;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.utils.APKVersionCodeUtils;
import com.zalmevex.stjk.views.CustomerToast;
import com.zalmevex.stjk.views.UpdateDialog;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.about_version)
    TextView aboutVersion;
    @BindView(R.id.about_lable)
    TextView aboutLable;
    /**
     * Version name of the installed package, read once in initView; both the on-screen label and
     * the update request use it.
     */
    private String currentVersion;

    @Override
    protected int getResourceId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        super.initView();
        currentVersion = APKVersionCodeUtils.getVerName(this);
        aboutVersion.setText(currentVersion);
    }


    /**
     * ButterKnife binds this to the back and update buttons; every tap on the update button sends
     * a new version request.
     */
    @OnClick({R.id.about_back, R.id.about_updata})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_back:
                finish();
                break;
            case R.id.about_updata:
                getVersion();
                break;
        }
    }

    private void getVersion() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", currentVersion);
            jsonObject.put("deviceType", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON text of the two keys version and deviceType; for version name 1.2.0
        // it carries version 1.2.0 and deviceType Android.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        ApiManager.getInstance().getDailyService().getVersion(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body or a malformed reply throws here, and the catch below shows a
                    // data error.
                    String result = response.body().string();
                    VersionBean versionBean = new Gson().fromJson(result, VersionBean.class);
                    // Only code 200 counts as a valid version reply; any other code shows the
                    // server's msg text instead.
                    if (versionBean.getCode() == 200) {
                        // compare returns 1 when the server version is newer, 0 when they are
                        // equal, and -1 when the installed one is newer or either string is empty;
                        // -1 has no branch here, so nothing is shown.
                        int compareResult = compare(currentVersion, versionBean.getData().getVersion());
                        if (compareResult == 0) {
                            CustomerToast.showToast(AboutActivity.this, "已是最新版本");
                        } else if (compareResult == 1) {

                            // Downloaded APKs go into the app's cache directory, and the path ends
                            // in a separator.
                            String downBasePath = getApplicationContext().getCacheDir().getAbsolutePath() + File.separator;
                            DownloadBuilder builder = AllenVersionChecker
                                    .getInstance()
                                    .downloadOnly(UIData.create().setDownloadUrl(versionBean.getData().getAppUrl()));
                            builder.setDownloadAPKPath(downBasePath);
                            // The library calls this to build the prompt; when limited is 1 the
                            // cancel button is hidden, so the dialog offers only the update
                            // action.
                            builder.setCustomVersionDialogListener((context, versionBundle) -> {
                                UpdateDialog baseDialog = new UpdateDialog(context, "发现新版本：" + versionBean.getData().getVersion(), "下次更新", "立即更新");
                                if (versionBean.getData().getLimited() == 1) {
                                    View vv = baseDialog.findViewById(R.id.tips_cancel);
                                    vv.setVisibility(View.GONE);
                                }
                                return baseDialog;
                            });

                            // The force-update listener is set only when limited is 1; when
                            // invoked it closes this screen.
                            if (versionBean.getData().getLimited() == 1) {
                                builder.setForceUpdateListener(() -> {
                                    finish();
                                    finish();
                                });
                            }
                            // Nothing starts until excuteMission runs, so every builder setting
                            // above must be made before this call.
                            builder.excuteMission(AboutActivity.this);
                        }
                    } else {
                        CustomerToast.showToast(AboutActivity.this, versionBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomerToast.showToast(AboutActivity.this, "服务数据异常");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomerToast.showToast(AboutActivity.this, "服务器无响应");
            }
        });
    }

    private UIData createUIData(String p_downPath) {
        UIData uiData = UIData.create();
        uiData.setTitle("");
        uiData.setDownloadUrl(p_downPath);

        uiData.setContent("");
        return uiData;
    }

    /**
     * Compares version strings part by part as integers. Dots become commas before splitting, so
     * either separator splits, and an empty part counts as 0. Example: 1.2.3 against 1.3 finds 1
     * equal to 1, then 2 less than 3, and returns 1. A non-numeric part makes parseInt throw, and
     * the caller's catch turns that into a data-error toast.
     */
    private int compare(String p_versionRaw, String p_versionNew) {
        if (!TextUtils.isEmpty(p_versionRaw) && !TextUtils.isEmpty(p_versionNew)) {
            if (p_versionRaw.trim().equals(p_versionNew.trim())) {
                return 0;
            } else {
                String versionRaw = p_versionRaw.trim();
                String versionNew = p_versionNew.trim();
                int itemInt1;
                int itemInt2;
                versionRaw = versionRaw.replace(".", ",");
                versionNew = versionNew.replace(".", ",");
                String[] arrayItemRaw = versionRaw.split(",");
                String[] arrayItemNew = versionNew.split(",");
                // The loop walks only the length of the shorter array; leftover parts of a longer
                // server string are checked after it.
                int i = arrayItemRaw.length > arrayItemNew.length ? arrayItemNew.length : arrayItemRaw.length;

                for (int itemRaw = 0; itemRaw < i; ++itemRaw) {
                    itemInt1 = 0;
                    itemInt2 = 0;
                    String s_versionRaw = arrayItemRaw[itemRaw].trim();
                    String s_versionNew = arrayItemNew[itemRaw].trim();
                    if (!TextUtils.isEmpty(s_versionRaw)) {
                        itemInt1 = Integer.parseInt(s_versionRaw);
                    }

                    if (!TextUtils.isEmpty(s_versionNew)) {
                        itemInt2 = Integer.parseInt(s_versionNew);
                    }

                    if (itemInt1 < itemInt2) {
                        return 1;
                    }

                    if (itemInt1 > itemInt2) {
                        return -1;
                    }
                }

                if (arrayItemRaw.length < arrayItemNew.length) {
                    itemInt1 = arrayItemNew.length;
                    for (itemInt2 = arrayItemRaw.length; itemInt2 < itemInt1; ++itemInt2) {
                        String s_versionNew = arrayItemNew[itemInt2].trim();
                        int itemNew = 0;
                        if (!TextUtils.isEmpty(s_versionNew)) {
                            itemNew = Integer.parseInt(s_versionNew);
                        }

                        if (itemNew > 0) {
                            return 1;
                        }
                    }
                }

                return 0;
            }
        } else {
            // A null or empty string on either side gives -1.
            return -1;
        }
    }
}
