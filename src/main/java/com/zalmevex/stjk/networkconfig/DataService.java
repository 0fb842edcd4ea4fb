/*
 * Declares the app's Retrofit endpoints. Almost every method is a POST with a JSON content type:
 * the caller builds the RequestBody, and calls for signed-in users also pass the session string in
 * a "token" header. Each method returns a Call<ResponseBody> for the raw reply, so callers must
 * run or enqueue the call and parse the body themselves. Relative paths such as "login" resolve
 * against whatever base URL the Retrofit instance was built with. The map search is the only GET,
 * and it takes its inputs as query parameters rather than a body.
 */
package com.zalmevex.stjk.networkconfig;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Login, SMS code, register, find-password, order, price, app-state, version, tips and keyword
 * methods send no token header; the other POSTs require one as their first argument.
 * perimeterSearch's path starts with "/", so Retrofit keeps only the host of the base URL and
 * drops any base path. All five query values are Strings, so a caller building boundary from
 * doubles must format "nearby(lat,lng,radius,0)" itself, for example "nearby(39.5,116.4,200,0)"
 * for a 200 radius. Retrofit encodes the query values, so the caller passes them unencoded.
 */
public interface DataService {

    /**用户登录*/
    @Headers("Content-Type: application/json")
    @POST("login")
    Call<ResponseBody> login(@Body RequestBody body);

    /**退出登录*/
    @Headers("Content-Type: application/json")
    @POST("login_out")
    Call<ResponseBody> loginOut(@Header("token") String token, @Body RequestBody body);

    /**获取用户信息*/
    @Headers("Content-Type: application/json")
    @POST("userinfo")
    Call<ResponseBody> getUserInfo(@Header("token") String token, @Body RequestBody body);

    /**注销帐号*/
    @Headers("Content-Type: application/json")
    @POST("cancellation")
    Call<ResponseBody> cancellation(@Header("token") String token, @Body RequestBody body);

    /**发送短信验证码*/
    @Headers("Content-Type: application/json")
    @POST("numberscode")
    Call<ResponseBody> getCode(@Body RequestBody body);

    /**短信验证码登录*/
    @Headers("Content-Type: application/json")
    @POST("smslogin")
    Call<ResponseBody> smsLogin(@Body RequestBody body);

    /**用户注册*/
    @Headers("Content-Type: application/json")
    @POST("register")
    Call<ResponseBody> register(@Body RequestBody body);

    /**修改密码*/
    @Headers("Content-Type: application/json")
    @POST("updatepassword")
    Call<ResponseBody> changePwd(@Header("token") String token, @Body RequestBody body);

    /**找回密码*/
    @Headers("Content-Type: application/json")
    @POST("backpassword")
    Call<ResponseBody> findPwd(@Body RequestBody body);


/**
======================创建订单
 */
    @Headers("Content-Type: application/json")
    @POST("order/create")
    Call<ResponseBody> createOrder(@Body RequestBody body);

    /** 获取会员单价列表*/
    @Headers("Content-Type: application/json")
    @POST("serverversion")
    Call<ResponseBody> getVipPrice(@Body RequestBody body);

/**
 =========提交意见反馈
 */
    @Headers("Content-Type: application/json")
    @POST("feedback/add")
    Call<ResponseBody> feedback(@Header("token") String token, @Body RequestBody body);

    /**发送短信 */
    @Headers("Content-Type: application/json")
    @POST("sendSms")
    Call<ResponseBody> sendSms(@Header("token") String token, @Body RequestBody body);

    /**获取短信回复 */
    @Headers("Content-Type: application/json")
    @POST("getSmsReply")
    Call<ResponseBody> smsReply(@Header("token") String token, @Body RequestBody body);

    /**
     * =====================获取app状态
     */
    @Headers("Content-Type: application/json")
    @POST("other/appstate")
    Call<ResponseBody> checkApp(@Body RequestBody body);

    /**检测token 是否有效*/
    @Headers("Content-Type: application/json")
    @POST("other/checkToken")
    Call<ResponseBody> checkToken(@Header("token") String token, @Body RequestBody body);


    /**获取短信发送记录 */
    @Headers("Content-Type: application/json")
    @POST("getsmslog")
    Call<ResponseBody> getSmsLog(@Header("token") String token, @Body RequestBody body);

    /**获取app当前信息 */
    @Headers("Content-Type: application/json")
    @POST("appcontrol/get")
    Call<ResponseBody> getVersion(@Body RequestBody body);

    /**获取提示信息 */
    @Headers("Content-Type: application/json")
    @POST("other/get")
    Call<ResponseBody> getTips(@Body RequestBody body);

    /**获取搜索关键词*/
    @Headers("Content-Type: application/json")
    @POST("other/keywords")
    Call<ResponseBody> getKeywords(@Body RequestBody body);

    /**保存搜索关键词*/
    @Headers("Content-Type: application/json")
    @POST("other/searchKeywords")
    Call<ResponseBody> searchKeywords(@Header("token")String token,@Body RequestBody body);


    /**获取短信显示配置*/
    @Headers("Content-Type: application/json")
    @POST("showSmsConfig")
    Call<ResponseBody> showSmsConfig(@Header("token")String token,@Body RequestBody body);

    /**短信发送显示*/
    @Headers("Content-Type: application/json")
    @POST("showSms")
    Call<ResponseBody> showSms(@Header("token")String token,@Body RequestBody body);

    /**设置短信开关配置*/
    @Headers("Content-Type: application/json")
    @POST("smsConfig")
    Call<ResponseBody> smsConfig(@Header("token")String token, @Body RequestBody body);


   // ===================== 腾讯周边搜素 ====================
    /**
     * 腾讯地图 周边搜索
     * “https://apis.map.qq.com/ws/place/v1/search?keyword=服装店&boundary=nearby(39.51956,116.40387,200,0)&key=你的Key“
     *
     * @param boundary 腾讯搜索范围:  boundary=nearby(你的纬度,你的精度,你的搜索半径,0)
     * @param keyword 搜索关键字
     * @param page_size 每页搜索条数
     * @param page_index 页码
     * @param key  腾讯密钥
     * @return ResponseBody
     */
    @GET("/ws/place/v1/search")
    Call<ResponseBody> perimeterSearch(@Query("boundary") String boundary, @Query("keyword") String keyword ,
                                       @Query("page_size") String page_size ,@Query("page_index") String page_index , @Query("key") String key);



}
