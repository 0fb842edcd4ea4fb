/*
 * Resets a password using an SMS code. The user asks for a code for an 11-digit number starting
 * with 1, then submits the number, the code and the new password twice. Asking for a code starts a
 * 60 s countdown that locks the button and shows the seconds left; onDestroy cancels it. On
 * submit, judge checks the fields and that the passwords match, then findPwd posts the request and
 * closes the screen when the server answers with code 200.
 */
package com.zalmevex.stjk.activities;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalmevex.stjk.R;
import com.zalmevex.stjk.basics.BaseActivity;
import com.zalmevex.stjk.beans.TipsBean;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.utils.StringUtils;
import com.zalmevex.stjk.views.CustomerToast;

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

public class FindPwdActivity extends BaseActivity {

    @BindView(R.id.find_pwd_phone)
    EditText findPwdPhone;
    @BindView(R.id.find_pwd_gecode)
    Button findPwdGecode;
    @BindView(R.id.find_pwd_code)
    EditText findPwdCode;
    @BindView(R.id.find_pwd_one)
    EditText findPwdOne;
    @BindView(R.id.find_pwd_two)
    EditText findPwdTwo;
    private MyCountDownTimer countTimer;

    @Override
    protected int getResourceId() {
        return R.layout.activity_find_pwd;
    }

    @OnClick({R.id.find_pwd_back, R.id.find_pwd_gecode, R.id.find_pwd_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_pwd_back:
                finish();
                break;
            case R.id.find_pwd_gecode:
                // A new timer is made on every tap but started only when the number is valid. It
                // replaces the field, so onDestroy cancels only the latest one.
                countTimer = new MyCountDownTimer(60000, 1000);
                String phone = findPwdPhone.getText().toString().trim();
                if (phone.length() == 0) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    if (isPhone(phone)) {
                        // The countdown starts as soon as the request is queued, without waiting
                        // for the reply, so the button stays locked for 60 s even if sending
                        // fails.
                        sendSms();
                        countTimer.start();
                    } else {
                        Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.find_pwd_confirm:
                if (judge()) {
                    findPwd();
                }
                break;
        }
    }

    /**
     * Only the trimmed phone number goes in the body, as username. The reply's msg is shown as a
     * toast whatever its code.
     */
    private void sendSms() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("username", findPwdPhone.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());//将参数转化为json字符串

        ApiManager.getInstance().getDailyService().getCode(requestBody).enqueue(new Callback< ResponseBody>() {
            @Override
            public void onResponse(Call< ResponseBody> call, Response<ResponseBody> response) {
   try {
       String result = response.body().string();
       TipsBean bean = new Gson().fromJson(result, TipsBean.class);
       if (bean.getCode() == 200) {
           CustomerToast.showToast(FindPwdActivity.this, bean.getMsg());
       } else {
           CustomerToast.showToast(FindPwdActivity.this, bean.getMsg());
       }
   }catch (Exception e){
       e.printStackTrace();
       CustomerToast.showToast(FindPwdActivity.this, "服务数据异常");
   }
            }

            @Override
            public void onFailure(Call< ResponseBody> call, Throwable t) {
                CustomerToast.showToast(FindPwdActivity.this, "服务器无响应");
            }
        });
    }

    /**
     * Sends the second password field, which judge has already found equal, after trimming, to the
     * first. serviceid is always sent as the fixed string "2".
     */
    private void findPwd() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("username", findPwdPhone.getText().toString().trim());
            jsonObject.put("numberscode", findPwdCode.getText().toString().trim());
            jsonObject.put("password", findPwdTwo.getText().toString().trim());
            jsonObject.put("serviceid", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());//将参数转化为json字符串

        ApiManager.getInstance().getDailyService().findPwd(requestBody).enqueue(new Callback< ResponseBody>() {
            @Override
            public void onResponse(Call< ResponseBody> call, Response<ResponseBody> response) {
   try {
       String result = response.body().string();
       Log.e("tag131_",result);
       TipsBean bean = new Gson().fromJson(result, TipsBean.class);
       // Only code 200 closes the screen. Any other code leaves the form filled in for another
       // try.
       if (bean.getCode() == 200) {
           CustomerToast.showToast(FindPwdActivity.this, bean.getMsg());
           finish();
       } else {
           CustomerToast.showToast(FindPwdActivity.this, bean.getMsg());
       }
   }catch (Exception e){
       // A null body or unparsable JSON leaves the screen open with a message.
       e.printStackTrace();
       CustomerToast.showToast(FindPwdActivity.this, "服务数据异常");
   }

            }

            @Override
            public void onFailure(Call< ResponseBody> call, Throwable t) {
                CustomerToast.showToast(FindPwdActivity.this, "服务器无响应");
            }
        });
    }

    /**
     * An inner class, so each tick can reach the button directly. It holds a reference to the
     * activity, which is why onDestroy cancels it.
     */
    private class MyCountDownTimer extends CountDownTimer {//发送验证码后的按钮倒计时
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 每次读秒时调用，显示剩余秒数
        public void onTick(long millisUntilFinished) {
            // Disabling is repeated on every tick, so the button stays locked until onFinish.
            findPwdGecode.setClickable(false);//设置不可点击
            // Integer division drops the remainder, e.g. 45900 ms left shows 已发送45S.
            findPwdGecode.setText("已发送" + (millisUntilFinished / 1000) + "S");//设置倒计时时间
            //设置按钮为灰色，这时是不能点击的
            findPwdGecode.setTextColor(Color.parseColor("#FF999999"));
            findPwdGecode.setBackgroundResource(R.drawable.sendsms_shape2);

        }

        //当读秒走完之后调用的方法
        public void onFinish() {
            // Puts the text, clickability, colour and background back to the ready state.
            findPwdGecode.setText("获取验证码");
            findPwdGecode.setClickable(true);//重新获得点击
            //还原背景色
            findPwdGecode.setTextColor(Color.parseColor("#1383d6"));
            findPwdGecode.setBackgroundResource(R.drawable.sendsms_shape1);
        }
    }

    // 判断输入的是否为手机号
    public boolean isPhone(String inputText) {
        // The whole string must match: a '1' plus exactly ten digits. 13912345678 passes and
        // 1391234567 (ten digits) fails.
        Pattern p = Pattern.compile("1[0-9]{10}");
        Matcher m = p.matcher(inputText);
        return m.matches();
    }

    /**
     * Checks emptiness in the order phone, code, password, confirmation, then that the two
     * passwords match. The number format is not rechecked here.
     */
    private boolean judge() {
        boolean isOk = false;
        if (StringUtils.EditDataIsEmpty(findPwdPhone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.EditDataIsEmpty(findPwdCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.EditDataIsEmpty(findPwdOne)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.EditDataIsEmpty(findPwdTwo)) {
            Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();
        } else if (!findPwdOne.getText().toString().trim().equals(findPwdTwo.getText().toString().trim())) {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            isOk = true;
        }
        return isOk;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from reaching the button of the destroyed activity.
        super.onDestroy();
        if (countTimer != null) {
            countTimer.cancel();
        }
    }
}
