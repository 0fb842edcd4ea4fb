/*
 * Runs the login screen, which offers password login and SMS-code login and treats the visible
 * input container as the current mode. A tap on the confirm button goes through judgeLoginInput,
 * then login, then pwdLogin or smsLogin. Each of those posts JSON through the ApiManager service
 * and, on code 200, stores the token and a UserAuthInfo in TheApplication before OnLoginCompleted
 * opens MainActivity. The SMS button starts a countdown only after the server confirms a code was
 * sent, and onDestroy cancels that timer. When the application state is 1, the back key is
 * swallowed and the close button also finishes the main activity.
 */
package com.zalmevex.stjk.activities;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalmevex.stjk.MainActivity;
import com.zalmevex.stjk.R;
import com.zalmevex.stjk.TheApplication;
import com.zalmevex.stjk.basics.BaseActivity;
import com.zalmevex.stjk.beans.LoginBean;
import com.zalmevex.stjk.beans.UserAuthInfo;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.networkconfig.Constants;
import com.zalmevex.stjk.utils.APKVersionCodeUtils;
import com.zalmevex.stjk.utils.DeviceUtils;
import com.zalmevex.stjk.utils.KeybordUtil;
import com.zalmevex.stjk.utils.MessageTip;
import com.zalmevex.stjk.utils.ObjectCallBack;
import com.zalmevex.stjk.utils.Sha256;
import com.zalmevex.stjk.utils.StringUtils;
import com.zalmevex.stjk.views.CustomerToast;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

//Login page
public class LoginActivity extends BaseActivity {
    //手机号
    @BindView(R.id.login_phone)
    EditText loginPhone;
    //登录密码
    @BindView(R.id.login_pwd)
    EditText loginPwd;
    //短信验证码
    @BindView(R.id.login_smscode)
    EditText loginSmsCode;
    //获取短信验证码
    @BindView(R.id.button_get_smscode)
    Button buttonGetSmsCode;
    //同意服务协议
    @BindView(R.id.checkbox_agree_service)
    CheckBox checkboxAgreeService;
    /**
     * Set by startSmsCountDownTimer and replaced on each run; it is kept only so onDestroy can
     * cancel a running countdown.
     */
    private CountDownTimer smsTimer;

    @Override
    protected int getResourceId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();

        //弹起软键盘
        loginPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Opens the soft keyboard as soon as the password field gains focus, whether
                    // by tap or by focus moving to it.
                    KeybordUtil.RequestInput(loginPwd);
                }
            }
        });

        //应用状态为1时显示关闭按钮，否则显示返回按钮
        if (TheApplication.getCurrentApp().getAppState() == 1) {
            findViewById(R.id.result_close).setVisibility(View.VISIBLE);
            //同意用户隐私政策
            checkboxAgreeService.setChecked(true);
        } else {
            findViewById(R.id.result_back).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so in state 1 the activity cannot be dismissed
        // with it; other keys, and every key in other states, get the default handling.
        if (TheApplication.getCurrentApp().getAppState() == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.result_back, R.id.result_close, R.id.layout_change_pwd_mode, R.id.layout_change_sms_mode, R.id.button_get_smscode, R.id.login_confirm, R.id.layout_reset_pwd, R.id.textview_yinsizhengce,R.id.textview_yonghuxieyi, R.id.layout_contact})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.result_back:
                finish();
                break;
            case R.id.result_close:
                // Finishes this screen and then the main activity held by the application, closing
                // both; the null check covers the case where no main activity is registered.
                finish();
                if (TheApplication.getCurrentApp().getMainActivity() != null) {
                    TheApplication.getCurrentApp().getMainActivity().finish();
                }
                break;
            case R.id.layout_change_pwd_mode:
                // The switch-to-password link is shown only in SMS mode, and the switch-to-SMS
                // link only in password mode, so each link flips to the opposite mode.
                changeLoginMode(false);
                break;
            case R.id.layout_change_sms_mode:
                changeLoginMode(true);
                break;
            case R.id.button_get_smscode:
                getSmsCode();
                break;
            case R.id.login_confirm:
                // Nothing is sent unless every input check passes; judgeLoginInput already shows
                // the message for the first check that fails.
                if (judgeLoginInput()) {
                    login();
                }
                break;
            case R.id.layout_reset_pwd:
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
            case R.id.textview_yinsizhengce:
                showYinSiZhengCe();
                break;
            case R.id.textview_yonghuxieyi:
                showYongHuXieYi();
                break;
            case R.id.layout_contact:
                IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
                // 判断是否安装了指定版本微信
                if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                    // 发起请求
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "WX_CORP_ID_PLACEHOLDER";//企业ID
                    req.url = "https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER";//客服URL
                    api.sendReq(req);
                }
                break;
        }
    }

    /**
     * Opens ShowActivity with the page title and the privacy-policy address, passed under the
     * extras keys title and url.
     */
    void showYinSiZhengCe() {
        Intent intent = new Intent(this, ShowActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url", Constants.PRIVACY_POLICY);
        startActivity(intent);
    }

    /**
     * Same pattern as showYinSiZhengCe, but with the user-agreement address.
     */
    void showYongHuXieYi() {
        Intent intent = new Intent(this, ShowActivity.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("url", Constants.USER_AGREEMENT);
        startActivity(intent);
    }

    /**
     * The two visibilities are always opposite. SMS mode shows the code field, the link back to
     * password and the contact entry, while password mode shows the password field, the SMS link
     * and reset-password. isSmsLogin reads this state back, so it must stay consistent.
     */
    void changeLoginMode(Boolean smsLogin) {
        int smsVisibility = smsLogin ? View.VISIBLE : View.GONE;
        int pwdVisibility = smsLogin ? View.GONE : View.VISIBLE;

        findViewById(R.id.login_smscode_container).setVisibility(smsVisibility);
        findViewById(R.id.layout_change_pwd_mode).setVisibility(smsVisibility);
        findViewById(R.id.layout_contact).setVisibility(smsVisibility);

        findViewById(R.id.login_pwd_container).setVisibility(pwdVisibility);
        findViewById(R.id.layout_change_sms_mode).setVisibility(pwdVisibility);
        findViewById(R.id.layout_reset_pwd).setVisibility(pwdVisibility);

        MessageTip.Show(this, smsLogin ? "已切换为验证码登录" : "已切换为密码登录");
    }

    boolean isSmsLogin() {
        // No separate flag stores the mode; it is read from the SMS container's visibility, so the
        // mode at startup is whatever the layout sets for that container.
        return findViewById(R.id.login_smscode_container).getVisibility() == View.VISIBLE;
    }

    void getSmsCode() {
        // The raw, untrimmed text is checked, so a trailing space makes an otherwise valid number
        // fail here.
        if (!isPhone(loginPhone.getText().toString())) {
            MessageTip.Show(this, "请输入正确的手机号码");
        } else {
            ApiManager.getInstance().sendSmsCode(this, loginPhone.getText().toString(), new ObjectCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // Only a true result starts the countdown and moves focus to the code field.
                    // On false or on failure nothing happens, and the button stays clickable.
                    if (data) {
                        startSmsCountDownTimer();

                        loginSmsCode.requestFocus();//请求焦点
                        KeybordUtil.RequestInput(loginSmsCode);
                    }
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }

    void startSmsCountDownTimer() {
        // The button is made unclickable before the timer starts, so repeated taps cannot start
        // overlapping countdowns.
        buttonGetSmsCode.setClickable(false);
        buttonGetSmsCode.setText("60s");

        // Runs 60000 ms in 1000 ms ticks.
        smsTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59400 ms left shows "59s".
                buttonGetSmsCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Restores the original label and re-enables the button so another code can be
                // requested.
                buttonGetSmsCode.setText("获取验证码");
                buttonGetSmsCode.setClickable(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // smsTimer is null if no code was ever sent. Cancelling stops ticks from writing to the
        // button after the activity is gone.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
    }

    private void login() {
        // 关闭软键盘
        KeybordUtil.closeKeybord(this);

        // Picks the request from the mode the UI shows, so only the visible field's content is
        // used.
        if (isSmsLogin()) {
            smsLogin();
        } else {
            pwdLogin();
        }
    }

    void pwdLogin() {
        //时间戳
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        //签名
        String temporary = "username=" + loginPhone.getText().toString().trim() + "&ts=" + ts + Sha256.getSHA256(loginPwd.getText().toString().trim()).toUpperCase();
        // The hash of the password is appended straight after the timestamp with no separator. For
        // username 13800000000 and ts 1000, the input is "username=13800000000&ts=1000" followed
        // by the 64 uppercase hex characters of the password's SHA-256. The password itself never
        // goes into the request body.
        String stringSignTemp = Sha256.getSHA256(temporary);
        // The result is uppercased, matching the uppercased password hash inside the signed
        // string.
        String sign = stringSignTemp.toUpperCase();
        //Json的请求模板
        JSONObject loginInfo = new JSONObject();
        // If a put fails, the stack trace is printed and the request is still sent with whatever
        // fields were already added.
        try {
            loginInfo.put("username", loginPhone.getText().toString().trim());
            loginInfo.put("ts", ts);
            loginInfo.put("sign", sign);
            // These app and device fields are the same set smsLogin sends.
            loginInfo.put("AppCode", getString(R.string.app_code));
            loginInfo.put("AppType", getResources().getInteger(R.integer.app_type));
            loginInfo.put("AppVersion", APKVersionCodeUtils.getVerName(this));
            loginInfo.put("AppStore", getString(R.string.app_store));//市场标识
            loginInfo.put("ClientID", DeviceUtils.getIMEI(this));
            loginInfo.put("ClientName", DeviceUtils.getDeviceBasicInfo(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text is posted as the raw body with content type application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), loginInfo.toString());
        Call<ResponseBody> call = ApiManager.getInstance().getDailyService().login(body);

        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit gives a null body for unsuccessful HTTP responses, so those end in
                    // the catch below and show the parse-error message.
                    String responseData = response.body().string();
                    LoginBean loginBean = new Gson().fromJson(responseData, LoginBean.class);
                    // A positive msgType shows the server's message whatever the code is, which is
                    // how failed logins are reported to the user.
                    if (loginBean.getMsgType() > 0) {
                        MessageTip.Show(LoginActivity.this, loginBean.getMsg());
                    }
                    // Only code 200 counts as success. The token is stored first, then each auth
                    // field is copied into a new UserAuthInfo, and navigation happens last. Any
                    // other code leaves the user on this screen.
                    if (loginBean.getCode() == 200) {
                        TheApplication.getCurrentApp().setToken(loginBean.getData().getToken());
                        UserAuthInfo authInfo = new UserAuthInfo();
                        authInfo.setUserid(loginBean.getData().getUserid());
                        authInfo.setUsername(loginBean.getData().getUsername());
                        authInfo.setAuthType(loginBean.getData().getAuthType());
                        authInfo.setAuthTypeName(loginBean.getData().getAuthTypeName());
                        authInfo.setAuthExpiration(loginBean.getData().getAuthExpiration());
                        authInfo.setAvailableQuantity(loginBean.getData().getAvailableQuantity());
                        authInfo.setAuthLevel(loginBean.getData().getAuthLevel());
                        authInfo.setAuthLevelName(loginBean.getData().getAuthLevelName());
                        authInfo.setRule(loginBean.getData().getRule());
                        authInfo.setUseNumber(loginBean.getData().getUseNumber());
                        TheApplication.getCurrentApp().setUserAuth(authInfo);
                        OnLoginCompleted();
                    }
                } catch (Exception e) {
                    // Catches malformed JSON, a missing data object and a null body alike.
                    e.printStackTrace();
                    MessageTip.Show(LoginActivity.this, "服务内容解析异常");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Called when no HTTP response arrives at all, unlike the parse-error case above.
                CustomerToast.showToast(LoginActivity.this, "服务器无响应");
            }
        });
    }

    /**
     * Sends the SMS code as numberscode instead of ts and sign, to the smsLogin endpoint. Its
     * response handling is a copy of pwdLogin's, so a change to one must be made in the other as
     * well.
     */
    void smsLogin() {
        //Json的请求模板
        JSONObject loginInfo = new JSONObject();
        try {
            loginInfo.put("username", loginPhone.getText().toString().trim());
            loginInfo.put("numberscode", loginSmsCode.getText().toString().trim());
            loginInfo.put("AppCode", getString(R.string.app_code));
            loginInfo.put("AppType", getResources().getInteger(R.integer.app_type));
            loginInfo.put("AppVersion", APKVersionCodeUtils.getVerName(this));
            loginInfo.put("AppStore", getString(R.string.app_store));
            loginInfo.put("ClientID", DeviceUtils.getIMEI(this));
            loginInfo.put("ClientName", DeviceUtils.getDeviceBasicInfo(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), loginInfo.toString());
        Call<ResponseBody> call = ApiManager.getInstance().getDailyService().smsLogin(body);

        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String responseData = response.body().string();
                    LoginBean loginBean = new Gson().fromJson(responseData, LoginBean.class);
                    if (loginBean.getMsgType() > 0) {
                        MessageTip.Show(LoginActivity.this, loginBean.getMsg());
                    }
                    if (loginBean.getCode() == 200) {
                        TheApplication.getCurrentApp().setToken(loginBean.getData().getToken());
                        UserAuthInfo authInfo = new UserAuthInfo();
                        authInfo.setUserid(loginBean.getData().getUserid());
                        authInfo.setUsername(loginBean.getData().getUsername());
                        authInfo.setAuthType(loginBean.getData().getAuthType());
                        authInfo.setAuthTypeName(loginBean.getData().getAuthTypeName());
                        authInfo.setAuthExpiration(loginBean.getData().getAuthExpiration());
                        authInfo.setAvailableQuantity(loginBean.getData().getAvailableQuantity());
                        authInfo.setAuthLevel(loginBean.getData().getAuthLevel());
                        authInfo.setAuthLevelName(loginBean.getData().getAuthLevelName());
                        authInfo.setRule(loginBean.getData().getRule());
                        authInfo.setUseNumber(loginBean.getData().getUseNumber());
                        TheApplication.getCurrentApp().setUserAuth(authInfo);
                        OnLoginCompleted();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageTip.Show(LoginActivity.this, "服务内容解析异常");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomerToast.showToast(LoginActivity.this, "服务器无响应");
            }
        });
    }

    /**
     * Finishing after starting MainActivity removes the login screen, so back from the main screen
     * does not return here.
     */
    void OnLoginCompleted() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    boolean isPhone(String mobiles) {
        // matches() needs the whole string to fit: a 1 followed by exactly ten digits.
        // "13800138000" passes, while "1380013800" and "+8613800138000" fail.
        Pattern p = Pattern.compile("1[0-9]{10}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    //判断登录页面输入数据是否正确
    private boolean judgeLoginInput() {
        // The checks run in a fixed order and only the first failure is shown. The phone is
        // checked first, then the field for the current mode, and the agreement checkbox last.
        if (StringUtils.EditDataIsEmpty(loginPhone)) {
            MessageTip.Show(this, "请输入手机号码");
        } else if (!isPhone(loginPhone.getText().toString())) {
            MessageTip.Show(this, "请输入正确的手机号码");
        } else if (isSmsLogin() && StringUtils.EditDataIsEmpty(loginSmsCode)) {
            MessageTip.Show(this, "请输入短信验证码");
        } else if (!isSmsLogin() && StringUtils.EditDataIsEmpty(loginPwd)) {
            MessageTip.Show(this, "请输入登录密码");
        } else if (!checkboxAgreeService.isChecked()) {
            MessageTip.Show(this, "请勾选同意《用户协议》和《隐私政策》");
        } else {
            return true;
        }

        // Reached by every branch that showed a message.
        return false;
    }
}
