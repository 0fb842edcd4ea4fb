/*
 * Lets the user send one text to many phone numbers through the server and marks the matching
 * local customer rows as messaged. initView fills the phone box from the launching intent's
 * "thePhone" list, fetches a tip text via smsConfig, and attaches watchers that keep the number
 * and character counters current. Preview checks both boxes, asks showSmsConfig for the rendered
 * content and the cost per recipient, and shows an SmsDialog whose send button alone calls
 * sendSms. A send with code 200 sets lable to "1", and both the back button and the back key
 * return lable to the caller as the activity result.
 */
package com.zalmevex.stjk.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.zalmevex.stjk.MainActivity;
import com.zalmevex.stjk.R;
import com.zalmevex.stjk.TheApplication;
import com.zalmevex.stjk.basics.BaseActivity;
import com.zalmevex.stjk.beans.TipsBean2;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.networkconfig.ResponseData;
import com.zalmevex.stjk.utils.DataOperation;
import com.zalmevex.stjk.utils.KeybordUtil;
import com.zalmevex.stjk.utils.MessageTip;
import com.zalmevex.stjk.utils.ProgressUtils2;
import com.zalmevex.stjk.utils.StringUtils;
import com.zalmevex.stjk.views.CustomerToast;
import com.zalmevex.stjk.views.SmsDialog;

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
 * 短信群发界面
 */

public class MassTextingActivity extends BaseActivity {

    @BindView(R.id.mass_texting_phone)
    EditText massTextingPhone;
    @BindView(R.id.mass_texting_phone_num)
    TextView massTextingPhoneNum;
    @BindView(R.id.mass_texting_content)
    EditText massTextingContent;
    @BindView(R.id.mass_texting_content_num)
    TextView massTextingContentNum;
    @BindView(R.id.mass_texting_tip)
    TextView massTextingTip;
    private SharedPreferences sp;
    private DataOperation dataOperation;
    /**
     * Phone numbers from the intent; they only seed the text box, and later counts and the send
     * request read the box text instead.
     */
    private List<String> thePhone = new ArrayList<>();
    /**
     * Customer ids from the intent; sendSms parses each with Long.parseLong, so every entry must
     * be a numeric string.
     */
    private List<String> theCustIds = new ArrayList<>();
    /**
     * Result flag returned under "lable": "0" until a send gets code 200, then "1".
     */
    private String lable = "0";

    @Override
    protected int getResourceId() {
        return R.layout.activity_mass_texting;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void initView() {
        super.initView();
        sp = getSharedPreferences("userData", Context.MODE_PRIVATE);
        // The tip request is started before the intent is read; its reply arrives later and only
        // sets massTextingTip.
        initTheData();
        Intent intent = getIntent();
        if (intent != null) {
            // Both lists are replaced by the intent's extras, and the size check below reads
            // thePhone directly, so this path relies on the "thePhone" extra being present.
            thePhone = intent.getStringArrayListExtra("thePhone");
            theCustIds = intent.getStringArrayListExtra("theCustIds");
            if (thePhone.size() > 0) {
                // Joins the numbers one per line, e.g. ["138","139"] gives "138\n139\n"; the
                // substring then drops the final newline so the box holds "138\n139", which
                // getActualPhonesFromText splits back into 2 entries.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < thePhone.size(); i++) {
                    sb.append(thePhone.get(i) + "\n");
                }
                String theString = sb.toString();
                String allPhone = theString.substring(0, theString.length() - 1);
                // This count is overwritten by listenSmsPhone's first count, which is computed
                // from the same text.
                massTextingPhoneNum.setText(String.valueOf(thePhone.size()));
                massTextingPhone.setText(allPhone);
            }
        }
        // Watchers are attached only after the box is filled, so the setText above fires none of
        // them; each listen method therefore sets its counter once itself.
        listenSmsPhone();
        listenSmsContent();
    }

    /**
     * Posts an empty JSON object to smsConfig with the app token; on code 200 the response's data,
     * whatever its type, is shown through toString in the tip view.
     */
    public void initTheData() {
        // sendSms uses dataOperation later, so this method must run before any send.
        dataOperation = TheApplication.getCurrentApp().getLocalDataOperation();
        JSONObject requestData = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestData.toString());
        ApiManager.getInstance().getDailyService().smsConfig(TheApplication.getCurrentApp().getToken(), requestBody)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            ResponseData rsp = new Gson().fromJson(response.body().string(), ResponseData.class);
                            // A positive msgType means the server's msg is shown, and this is
                            // checked separately from the code.
                            if (rsp.getMsgType() > 0) {
                                MessageTip.Show(MassTextingActivity.this, rsp.getMsg());
                            }
                            if (rsp.getCode() == 200) {
                                massTextingTip.setText(rsp.getData().toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure to read or parse the reply, including a null body, ends
                            // here.
                            MessageTip.Show(MassTextingActivity.this, "服务数据响应");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        MessageTip.Show(MassTextingActivity.this, "服务请求无响应");
                    }
                });

    }

    /**
     * The counter shows the raw character count of the content, spaces and line breaks included,
     * e.g. "Hi there" shows 8.
     */
    void listenSmsContent() {
        massTextingContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                massTextingContentNum.setText(String.valueOf(getSmsBodyContent().length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Set once now so the counter is right before any typing.
        massTextingContentNum.setText(String.valueOf(getSmsBodyContent().length()));
    }

    /**
     * The counter shows how many entries getActualPhonesFromText finds and is refreshed on every
     * edit of the phone box.
     */
    void listenSmsPhone() {
        massTextingPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                massTextingPhoneNum.setText(String.valueOf(getActualPhonesFromText().length));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        massTextingPhoneNum.setText(String.valueOf(getActualPhonesFromText().length));
    }

    /**
     * Blank or whitespace-only text gives 0 numbers; otherwise the untrimmed text is split on
     * newlines, so "a\nb" counts 2 and "a\n\nb" counts 3 because the empty middle entry is kept,
     * while split drops trailing empty entries.
     */
    String[] getActualPhonesFromText() {
        return massTextingPhone.getText().toString().trim().length() == 0 ? new String[0] : massTextingPhone.getText().toString().split("\n");
    }

    /**
     * Checks the phone box first, then the content box; at the first empty one it shows a prompt,
     * focuses that box and returns false, so at most one prompt appears per click.
     */
    private boolean judgeSmsInput() {

        boolean res = false;
        if (StringUtils.EditDataIsEmpty(massTextingPhone)) {
            MessageTip.Show(this, "请输入电话号码");
            KeybordUtil.RequestInput(massTextingPhone);
        } else if (StringUtils.EditDataIsEmpty(massTextingContent)) {
            MessageTip.Show(this, "请输入你的短信内容");
            KeybordUtil.RequestInput(massTextingContent);
        } else {
            res = true;
        }
        return res;
    }

    private String getSmsBodyContent() {
        return massTextingContent.getText().toString();
    }

    /**
     * Sends only the content to showSmsConfig and expects data holding smsContent and smsExpend;
     * it is called only after judgeSmsInput has passed.
     */
    private void previewSms() {

        JSONObject requestData = new JSONObject();
        try {
            requestData.put("content", getSmsBodyContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestData.toString());
        ApiManager.getInstance().getDailyService().showSmsConfig(TheApplication.getCurrentApp().getToken(), requestBody)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            ResponseData rsp = new Gson().fromJson(response.body().string(), ResponseData.class);
                            if (rsp.getMsgType() > 0) {
                                MessageTip.Show(MassTextingActivity.this, rsp.getMsg());
                            }
                            if (rsp.getCode() == 200) {
                                // Gson decodes an untyped JSON object as LinkedTreeMap and a JSON
                                // number as Double, hence the cast and the double-to-int step,
                                // e.g. 2.0 becomes 2; a missing key or another type falls into the
                                // catch.
                                LinkedTreeMap rspData = (LinkedTreeMap) rsp.getData();
                                showSmsDialog(rspData.get("smsContent").toString(), (int) ((double) rspData.get("smsExpend")));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            MessageTip.Show(MassTextingActivity.this, "服务数据异常");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        MessageTip.Show(MassTextingActivity.this, "服务请求无响应");
                    }
                });
    }


    /**
     * Preview runs only when both boxes have text; recharge opens BuySmsActivity on top of this
     * screen.
     */
    @OnClick({R.id.mass_texting_back, R.id.mass_texting_preview, R.id.mass_texting_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mass_texting_back: {
                Intent i = new Intent();
                i.putExtra("lable", lable);
                // The caller reads "lable" to learn whether a send took place.
                setResult(RESULT_OK, i);
                finish();
                break;
            }
            case R.id.mass_texting_preview:
                if (judgeSmsInput()) {
                    previewSms();
                }
                break;
            case R.id.mass_texting_recharge:
                startActivity(new Intent(this, BuySmsActivity.class));
                break;
        }
    }

    /**
     * The cost in the title is the number of entries in the phone box times the per-message cost,
     * e.g. 3 lines with smsExpend 2 shows 6.
     */
    protected void showSmsDialog(String smsContent, int smsExpend) {
        final String smsTitle = "预计消耗 " + getActualPhonesFromText().length * smsExpend + " 条短信，短信内容如下：";
        /**显示弹窗*/
        final SmsDialog myDialog = new SmsDialog(this, smsContent, smsTitle);
        myDialog.show();
        //设置窗口背景透明
        Window window = myDialog.getWindow();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        // Outside taps do not close the dialog, so it is left only through its cancel or send
        // button.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        //修改dialog的宽度
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
        params.width = (int) (d.getWidth() * 0.8);//设置宽度为屏幕的0.8
        myDialog.getWindow().setAttributes(params);
        //取消监听器
        myDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        //发送监听器
        myDialog.setOnSendListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is passed in so that sendSms dismisses it only after a successful
                // send.
                sendSms(myDialog);
            }
        });
    }

    /**
     * Shows a loading dialog and posts the whole trimmed phone box text, numbers still separated
     * by newlines, together with the content.
     */
    private void sendSms(final SmsDialog dialog) {
        ProgressUtils2.createLoadingDialog(MassTextingActivity.this);
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("phones", massTextingPhone.getText().toString().trim());
            requestData.put("content", getSmsBodyContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestData.toString());
        ApiManager.getInstance().getDailyService().sendSms(TheApplication.getCurrentApp().getToken(), requestBody)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The loading dialog is closed on every path, here, in the catch and
                            // in onFailure, so it never stays on screen.
                            ProgressUtils2.cancelLoadingDialog();
                            String result = response.body().string();
                            TipsBean2 bean = new Gson().fromJson(result, TipsBean2.class);
                            if (bean.getCode() == 200) {
                                // Set before the local updates, so the result reports a send even
                                // if a later step throws into the catch.
                                lable = "1";
                                //提交成功之后更新本地状态
                                for (int a = 0; a < theCustIds.size(); a++) {
                                    dataOperation.upDate("Custdata", Long.parseLong(theCustIds.get(a)), "isSms", "1");
                                    if (dataOperation.getCustdataById(theCustIds.get(a)).getStatus().equals("0")) {
                                        dataOperation.upDate("Custdata", Long.parseLong(theCustIds.get(a)), "status", "1");
                                    }
                                }
                                dialog.dismiss();
                                CustomerToast.showToast(MassTextingActivity.this, bean.getMsg());
                                // A blank token opens the login screen; otherwise MainActivity
                                // opens with showCustomerFragment set to 2. This activity is not
                                // finished here.
                                if (StringUtils.isBlank(TheApplication.getCurrentApp().getToken())) {
                                    startActivity(new Intent(MassTextingActivity.this, LoginActivity.class));
                                } else {
                                    Intent intent = new Intent(MassTextingActivity.this, MainActivity.class);
                                    intent.putExtra("showCustomerFragment", 2);
                                    startActivity(intent);
                                }
                            } else {
                                CustomerToast.showToast(MassTextingActivity.this, bean.getMsg());
                            }
                        } catch (Exception e) {
                            ProgressUtils2.cancelLoadingDialog();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ProgressUtils2.cancelLoadingDialog();
                        CustomerToast.showToast(MassTextingActivity.this, "服务器无响应");
                    }
                });
    }

    /**
     * The back key sets the same result as the back button, then the base handling goes on as
     * usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                Intent i = new Intent();
                i.putExtra("lable", lable);
                setResult(RESULT_OK, i);
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
