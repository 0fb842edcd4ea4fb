/*
 * Keeps one shared instance that wraps the app server's Retrofit interface and offers ready-made
 * calls for the token check, account fetch, login code and SMS log. Each call sends a JSON body,
 * usually empty, together with the stored token where the endpoint takes it. It reads the raw
 * reply text and parses it with Gson into a bean. Results go to an ObjectCallBack: onSuccess with
 * the parsed value, or onFailure with either the server's msg or one of two fixed texts, one for
 * parse failures and one for transport failures. The service is built lazily and rebuilt when
 * Constants.URL changes.
 */
package com.zalmevex.stjk.networkconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zalmevex.stjk.TheApplication;
import com.zalmevex.stjk.beans.LoginBean;
import com.zalmevex.stjk.beans.SmsLogBean;
import com.zalmevex.stjk.beans.TipsBean;
import com.zalmevex.stjk.beans.UserAuthInfo;
import com.zalmevex.stjk.utils.MessageTip;
import com.zalmevex.stjk.utils.ObjectCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The app server's client: the Retrofit DataService on Constants.URL (rebuilt when that address
 * changes) and the requests several screens share. Every callback runs on the main thread.
 */
public class ApiManager {

    /**
     * Created on the first getInstance call and kept for the life of the process. The private
     * constructor makes getInstance the only way to obtain one.
     */
    private static ApiManager instance;

    /**
     * dailyServiceUrl records the address dailyService was built with, so getDailyService can tell
     * when Constants.URL has changed.
     */
    private DataService dailyService;
    private String dailyServiceUrl;

    /**
     * Hands Retrofit's callbacks to the main thread, so callers may touch views in them.
     */
    private final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posting to the main looper runs each callback on the main thread, after whatever it
            // is doing now, in posting order.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private ApiManager() {
    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public synchronized DataService getDailyService() {
        // The address is compared by value on each call, so a new Constants.URL takes effect on
        // the next request. Calls already made through the old service still go to the old
        // address.
        if (dailyService == null || !Constants.URL.equals(dailyServiceUrl)) {
            dailyServiceUrl = Constants.URL;
            // No converter factory is added, so DataService methods can only return raw
            // ResponseBody and all parsing happens in the callbacks below. baseUrl throws if the
            // address does not end with a slash.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(dailyServiceUrl)
                    .callbackExecutor(mainThreadExecutor)
                    .build();
            dailyService = retrofit.create(DataService.class);
        }
        return dailyService;
    }

    private static String token() {
        return TheApplication.getCurrentApp().getToken();
    }

    /**
     * The media type carries no charset, so OkHttp encodes the text as UTF-8 and appends that
     * charset.
     */
    private static RequestBody jsonBody(JSONObject json) {
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    /**
     * Reports true when the server accepts the stored token (code 200).
     */
    public void checkToken(Context context, final ObjectCallBack<Boolean> callback) {
        getDailyService().checkToken(token(), jsonBody(new JSONObject())).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                TipsBean bean;
                try {
                    // response.body() is null for a non-2xx status. That status therefore throws
                    // here and is reported with the parse-failure text rather than the no-response
                    // text.
                    bean = new Gson().fromJson(response.body().string(), TipsBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure("服务数据异常");
                    return;
                }
                // A code of 401 in the body, or any other code besides 200, becomes
                // onSuccess(false), not onFailure. Only parse errors and transport failures reach
                // onFailure.
                callback.onSuccess(bean.getCode() == 200);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs on network errors and timeouts. The Throwable is dropped, so callers see
                // only the fixed text.
                callback.onFailure("服务器无响应");
            }
        });
    }

    /**
     * Fetches the signed-in user's account (the same fields login returns) as a UserAuthInfo.
     */
    public void getUserInfo(Context context, final ObjectCallBack<UserAuthInfo> callback) {
        getDailyService().getUserInfo(token(), jsonBody(new JSONObject())).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                UserAuthInfo authInfo;
                String msg;
                try {
                    LoginBean bean = new Gson().fromJson(response.body().string(), LoginBean.class);
                    msg = bean.getMsg();
                    // authInfo stays null unless code is 200, and a null authInfo sends the
                    // server's msg to onFailure below. That msg may itself be null.
                    authInfo = null;
                    if (bean.getCode() == 200) {
                        // If code is 200 but no data object is present, data is null and the next
                        // getter throws. The catch turns that into the parse-failure text.
                        LoginBean.DataBean data = bean.getData();
                        authInfo = new UserAuthInfo();
                        authInfo.setUserid(data.getUserid());
                        authInfo.setUsername(data.getUsername());
                        authInfo.setAuthType(data.getAuthType());
                        authInfo.setAuthTypeName(data.getAuthTypeName());
                        authInfo.setAuthExpiration(data.getAuthExpiration());
                        authInfo.setAvailableQuantity(data.getAvailableQuantity());
                        authInfo.setAuthLevel(data.getAuthLevel());
                        authInfo.setAuthLevelName(data.getAuthLevelName());
                        authInfo.setRule(data.getRule());
                        authInfo.setUseNumber(data.getUseNumber());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure("服务数据异常");
                    return;
                }
                if (authInfo != null) {
                    callback.onSuccess(authInfo);
                } else {
                    callback.onFailure(msg);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure("服务器无响应");
            }
        });
    }

    /**
     * Asks the server to text a login code to the phone; reports true when it was sent. The
     * server's message is shown either way.
     */
    public void sendSmsCode(final Context context, String phone, final ObjectCallBack<Boolean> callback) {
        // On Android, putting a null phone removes the key, so the server then receives {}.
        JSONObject json = new JSONObject();
        try {
            json.put("username", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDailyService().getCode(jsonBody(json)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                TipsBean bean;
                try {
                    bean = new Gson().fromJson(response.body().string(), TipsBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the other calls, this one shows the text through MessageTip itself
                    // before calling back. A caller that also shows the onFailure text would show
                    // it twice.
                    MessageTip.Show(context, "服务数据异常");
                    callback.onFailure("服务数据异常");
                    return;
                }
                // The server's msg is shown only when it is non-empty, whether the call succeeded
                // or not. A reply with code 500 and msg "" shows nothing and reports false.
                if (bean.getMsg() != null && bean.getMsg().length() > 0) {
                    MessageTip.Show(context, bean.getMsg());
                }
                callback.onSuccess(bean.getCode() == 200);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                MessageTip.Show(context, "服务器无响应");
                callback.onFailure("服务器无响应");
            }
        });
    }

    /**
     * Fetches the signed-in user's mass-texting log.
     */
    public void getSmsLog(Context context, final ObjectCallBack<SmsLogBean> callback) {
        getDailyService().getSmsLog(token(), jsonBody(new JSONObject())).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                SmsLogBean bean;
                try {
                    bean = new Gson().fromJson(response.body().string(), SmsLogBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure("服务数据异常");
                    return;
                }
                // Only this call passes the whole bean on. Callers read the entries through
                // getData(), which can still be null when code is 200.
                if (bean.getCode() == 200) {
                    callback.onSuccess(bean);
                } else {
                    callback.onFailure(bean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure("服务器无响应");
            }
        });
    }
}
