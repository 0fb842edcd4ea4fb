/*
 * Changes the signed-in user's password. judge checks the three fields first, and only if all pass
 * does changePwd post the old and new passwords with the current token. A 200 reply shows the
 * server message and closes the screen. Any other code shows the message and keeps the screen
 * open, and a parse failure shows a data-error toast.
 */
package com.zalmevex.stjk.activities;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalmevex.stjk.R;
import com.zalmevex.stjk.TheApplication;
import com.zalmevex.stjk.basics.BaseActivity;
import com.zalmevex.stjk.beans.TipsBean;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.utils.StringUtils;
import com.zalmevex.stjk.views.CustomerToast;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePwdActivity extends BaseActivity {
    @BindView(R.id.change_pwd_old)
    EditText changePwdOld;
    @BindView(R.id.change_pwd_one)
    EditText changePwdOne;
    @BindView(R.id.change_pwd_two)
    EditText changePwdTwo;
    private SharedPreferences sp;

    @Override
    protected int getResourceId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initView() {
        super.initView();
        sp = getSharedPreferences("userData", MODE_PRIVATE);
    }

    @OnClick({R.id.change_pwd_back, R.id.change_pwd_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_pwd_back:
                finish();
                break;
            case R.id.change_pwd_confirm:
                if (judge()) {
                    changePwd();
                }
                break;
        }
    }

    private void changePwd() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both values are trimmed, matching the trimmed comparison in judge, so leading and
            // trailing spaces are not sent.
            jsonObject.put("oldpassword", changePwdOld.getText().toString().trim());
            jsonObject.put("password", changePwdOne.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // The token is passed as its own argument of changePwd, not inside the JSON body.
        ApiManager.getInstance().getDailyService().changePwd(TheApplication.getCurrentApp().getToken(), requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Log.e("tag131_",result);
                    TipsBean bean = new Gson().fromJson(result, TipsBean.class);
                    if (bean.getCode() == 200) {
                        CustomerToast.showToast(ChangePwdActivity.this, bean.getMsg());
                        finish();
                    } else {
                        CustomerToast.showToast(ChangePwdActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomerToast.showToast(ChangePwdActivity.this, "服务数据异常");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomerToast.showToast(ChangePwdActivity.this, "服务器无响应");
            }
        });
    }


    /**
     * Checks run in order and stop at the first failure, so only one toast appears: empty old
     * password, then empty new password, then empty confirmation, then mismatch. For example, a
     * new password "abc " and a confirmation "abc" match after trimming and pass.
     */
    private boolean judge() {
        boolean can = false;
        if (StringUtils.EditDataIsEmpty(changePwdOld)) {
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.EditDataIsEmpty(changePwdOne)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.EditDataIsEmpty(changePwdTwo)) {
            Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();
        } else if (!changePwdOne.getText().toString().trim().equals(changePwdTwo.getText().toString().trim())) {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            can = true;
        }
        return can;
    }

}
