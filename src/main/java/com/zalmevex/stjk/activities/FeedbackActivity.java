/*
 * Sends a feedback message with a title to the server once both fields are filled. judge checks
 * the title and then the content; only then does feedback build a JSON body with the trimmed title
 * and content and post it with the current app token. The reply's msg, or an error text, is shown
 * as a toast, and the screen stays open either way.
 */
package com.zalmevex.stjk.activities;

import android.content.SharedPreferences;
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

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.feedback_title)
    EditText feedbackTitle;
    @BindView(R.id.feedback_content)
    EditText feedbackContent;

    private SharedPreferences sp;

    @Override
    protected int getResourceId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        super.initView();
        sp = getSharedPreferences("userData", MODE_PRIVATE);
    }

    @OnClick({R.id.feedback_back, R.id.feedback_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_back:
                finish();
                break;
            case R.id.feedback_confirm:
                if (judge()){
                    feedback();
                }
                break;
        }
    }

    private void feedback() {

        JSONObject jsonObject = new JSONObject();

        // A JSONException here is only logged, so the request still goes out with whatever keys
        // were set.
        try {
            jsonObject.put("title", feedbackTitle.getText().toString().trim());
            jsonObject.put("content", feedbackContent.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());//将参数转化为json字符串

        // Retrofit calls back on the main thread on Android, so the callbacks can show toasts
        // directly.
        ApiManager.getInstance().getDailyService().feedback(TheApplication.getCurrentApp().getToken(),requestBody).enqueue(new Callback< ResponseBody>() {
            @Override
            public void onResponse(Call< ResponseBody> call, Response<ResponseBody> response) {
   try {
       // Both success and error just show the server's msg. A null body or bad JSON is caught here
       // and shows a data error.
       String result = response.body().string();
       TipsBean bean = new Gson().fromJson(result, TipsBean.class);
       if (bean.getCode() == 200) {
           CustomerToast.showToast(FeedbackActivity.this, bean.getMsg());
       } else {
           CustomerToast.showToast(FeedbackActivity.this, bean.getMsg());
       }
   }catch (Exception e){
       e.printStackTrace();
       CustomerToast.showToast(FeedbackActivity.this, "服务数据异常");
   }
            }

            @Override
            public void onFailure(Call< ResponseBody> call, Throwable t) {
                // Reached when the call fails before any response arrives, such as on a network
                // error.
                CustomerToast.showToast(FeedbackActivity.this, "服务器无响应");
            }
        });
    }

    /**
     * The title is checked before the content, so only the first missing field is reported.
     */
    private boolean judge() {
        boolean isOk = false;
        if (StringUtils.EditDataIsEmpty(feedbackTitle)) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.EditDataIsEmpty(feedbackContent)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
        } else {
            isOk = true;
        }
        return isOk;
    }
}
