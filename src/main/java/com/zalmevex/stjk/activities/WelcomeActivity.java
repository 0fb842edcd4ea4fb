/*
 * Runs a splash screen that starts two checks at once. The first is a Retrofit call that posts app
 * code, type, version and store as JSON and stores the returned app state in the application. The
 * second is a token check that refreshes user auth, or marks the user ready at once when there is
 * no token. A CountDownTimer polls the two flags isAppReady and isUserReady; when both are true
 * and at least ten ticks have passed, it shows the one-time notice dialog or routes on through
 * GoNextView. Confirming the dialog stores the "userKown" preference, so later launches skip it.
 */
package com.zalmevex.stjk.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.zalmevex.stjk.MainActivity;
import com.zalmevex.stjk.R;
import com.zalmevex.stjk.TheApplication;
import com.zalmevex.stjk.basics.BaseActivity;
import com.zalmevex.stjk.beans.AppStateBean;
import com.zalmevex.stjk.beans.UserAuthInfo;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.utils.APKVersionCodeUtils;
import com.zalmevex.stjk.utils.ObjectCallBack;
import com.zalmevex.stjk.views.TipsDialog3;
import com.zalmevex.stjk.views.UsersKnowDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class WelcomeActivity extends BaseActivity {

    SharedPreferences sp;
    /**
     * Both flags start false so navigation waits for both checks. If the app check fails or
     * returns a code other than 200, isAppReady stays false and the timer's onFinish closes the
     * activity after 10 s.
     */
    Boolean isAppReady=false;
    Boolean isUserReady=false;

    /**
     * Counts timer ticks so the splash stays up for at least 10 ticks, about 1 s at 100 ms each,
     * even when both checks finish sooner.
     */
    int tickTimes=0;
    CountDownTimer timer;

    @Override
    protected int getResourceId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        super.initView();
        sp= TheApplication.getCurrentApp().getPreferences();
        checkAppState();
        checkUserAuth();
        // Polls every 100 ms for up to 10 s; if both flags are not set by then, onFinish closes
        // the activity instead of navigating. Cancelled at onDestroy.
        timer = new CountDownTimer(10000,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                tickTimes++;
                if(isAppReady && isUserReady) {
                    // Example: both flags true by tick 3 means it waits until tick 10 (about 1 s);
                    // both true only at tick 40 means it proceeds on tick 40.
                    if(tickTimes>=10) {

                        // Cancelling first stops later ticks from reopening the dialog or
                        // navigating twice, and also keeps onFinish from closing the activity
                        // while the notice dialog is open.
                        cancel();

                        // The key is spelled "userKown" and the dialog's confirm handler writes
                        // the same key, so the two must stay identical.
                        boolean userKnown = sp.getBoolean("userKown", false);
                        if (!userKnown) {
                            showUsersKnowDialog();
                        } else {
                            GoNextView();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from calling into the activity after it has been destroyed.
        timer.cancel();
    }

    /**
     * Re-checks both flags because it is also reached from the dialog's confirm button; if either
     * is false it only closes. Only a missing token together with app state 1 leads to login; e.g.
     * a token with state 1, or no token with state 0, both go to MainActivity.
     */
    protected   void GoNextView(){
        if(isAppReady && isUserReady) {
            if (!TheApplication.getCurrentApp().hasToken() && TheApplication.getCurrentApp().getAppState()==1) {
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }else{
            finish();
        }

    }

    /**
     * Shows a full-width dialog that can't be dismissed by touch or back. Its cancel button closes
     * the splash; its confirm button records the acknowledgement and then routes via GoNextView.
     */
    protected void showUsersKnowDialog(){
        final UsersKnowDialog myDialog = new UsersKnowDialog(this);
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置不能取消
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();
        //设置弹窗大小
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = myDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        myDialog.getWindow().setAttributes(p); // 设置生效
        //设置事件监听
        myDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                finish();
            }
        });
        myDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.edit().putBoolean("userKown",true).commit();
                myDialog.dismiss();
                GoNextView();
            }
        });
    }

    /**
     * Shows a dialog at 80% of the screen width that cannot be dismissed by an outside touch.
     * Confirm opens the notice dialog; cancel closes the activity.
     */
    protected void tipsDialog(){
        final TipsDialog3 myDialog = new TipsDialog3(this);
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //取消点击外部隐藏
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        //设置弹窗大小
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = myDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Example: a 1080 px wide display gives 1080 * 0.8 = 864 px.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕0.8
        myDialog.getWindow().setAttributes(p); // 设置生效
        //设置事件监听
        myDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                myDialog.dismiss();
            }
        });
        myDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUsersKnowDialog();
                myDialog.dismiss();
            }
        });
    }

    /**
     * A JSONException is only printed, so the request still goes out with whatever fields were
     * added before it.
     */
    protected void checkAppState(){
        JSONObject requestData=new JSONObject();
        try {
            requestData.put("appCode", getString(R.string.app_code));
            requestData.put("appType", getResources().getInteger(R.integer.app_type));
            requestData.put("appVersion", APKVersionCodeUtils.getVerName(this));
            requestData.put("appStore", getString(R.string.app_store));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestData.toString());
        ApiManager.getInstance().getDailyService().checkApp(requestBody).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    // A null body, unparseable JSON or a non-200 code all end here without setting
                    // isAppReady, so the timer later finishes the activity.
                    String result=response.body().string();
                    AppStateBean appStateBean=new Gson().fromJson(result,AppStateBean.class);
                    if(appStateBean.getCode()==200){
                        // The state arrives as a string; a non-numeric value throws
                        // NumberFormatException, which the catch below absorbs, leaving isAppReady
                        // false.
                        TheApplication.getCurrentApp().setAppState(Integer.parseInt(appStateBean.getData().getState()));
                        isAppReady=true;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            // On a network failure isAppReady stays false, so the splash closes when the 10 s
            // timer ends.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Without a token the user is ready at once. With a token, readiness waits for the refresh
     * callback, and either outcome sets it true.
     */
    protected void checkUserAuth(){
        if (!TheApplication.getCurrentApp().hasToken()) {
            isUserReady=true;
        }else{
            TheApplication.getCurrentApp().refreshUserAuth(this, new ObjectCallBack<UserAuthInfo>() {
                @Override
                public void onSuccess(UserAuthInfo data) {
                    isUserReady=true;
                }

                // A failed refresh (e.g. an expired token) drops the token, so the user is
                // routed as one without a token.
                @Override
                public void onFailure(String msg) {
                    TheApplication.getCurrentApp().RemoveUserAuthAndToken();
                    isUserReady=true;
                }
            });
        }
    }
}
