/*
 * Lets a signed-in user pick a price option and pay for it through the Alipay or WeChat pay SDK.
 * initView requests the price list, and the reply fills the ListView and sets priceId and price to
 * the first option. Taps on the list update those two fields, and taps on the radio group or the
 * row buttons update payType. Confirm sends an order with payType, uid and priceId, and the reply
 * goes either to Alipay on a worker thread or to the WeChat API. The Alipay result comes back
 * through mHandler, which closes the screen on success.
 */
package com.zalmevex.stjk.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.zalmevex.stjk.R;
import com.zalmevex.stjk.TheApplication;
import com.zalmevex.stjk.adapters.BuySmsAdapter;
import com.zalmevex.stjk.alipay.PayResult;
import com.zalmevex.stjk.basics.BaseActivity;
import com.zalmevex.stjk.beans.AlipayBean;
import com.zalmevex.stjk.beans.MemberPriceBean;
import com.zalmevex.stjk.beans.WxpayBean;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.views.CustomerToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuySmsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.buy_sms_lv)
    ListView buySmsLv;
    @BindView(R.id.buy_sms_price)
    TextView buySmsPrice;
    @BindView(R.id.buy_sms_rg)
    RadioGroup buySmsRg;
    private BuySmsAdapter adapter;
    private SharedPreferences sp;
    /**
     * payType is "2" for the Alipay button and "1" for the WeChat button; it starts at "2" to
     * match the Alipay button that initView checks.
     */
    private String payType = "2";
    /**
     * priceId and price stay null until the price list reply arrives; createOrder sends priceId as
     * pid.
     */
    protected String priceId;
    protected String price;
    /**
     * Static reference to the most recent instance, set in initView.
     */
    public static Activity buySmsActivity;

    /**
     * Message code that routes the Alipay result from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1001;
    /**
     * The Handler is created on the thread that constructs the activity, so this callback can show
     * toasts and call finish; returning false lets the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case SDK_PAY_FLAG: {
                // msg.obj is the result map that payV2 returned in toAlipay.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                Log.e("Pay","Pay:" + resultInfo);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(BuySmsActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(BuySmsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
        return false;
    });

    @Override
    protected int getResourceId() {
        return R.layout.activity_buy_sms;
    }

    @Override
    protected void initView() {
        super.initView();
        sp = getSharedPreferences("userData", MODE_PRIVATE);
        buySmsActivity = this;

        getVipPrice();
        // The Alipay button is checked before the listener is attached, so no callback fires and
        // payType keeps its initial "2".
        buySmsRg.check(R.id.buy_sms_zfb);
        buySmsRg.setOnCheckedChangeListener(this);
    }


    @OnClick({R.id.buy_sms_back, R.id.buy_sms_confirm, R.id.buy_sms_select_wx, R.id.buy_sms_select_zfb})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_sms_back:
                finish();
                break;
            case R.id.buy_sms_confirm:
                // Without a token the login screen opens instead, and no order is created.
                if (TheApplication.getCurrentApp().hasToken()) {
                    createOrder();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            // The row buttons set payType directly and also check the matching radio button, which
            // makes onCheckedChanged set the same value again.
            case R.id.buy_sms_select_wx:
                payType = "1";
                buySmsRg.check(R.id.buy_sms_wx);
                break;
            case R.id.buy_sms_select_zfb:
                payType = "2";
                buySmsRg.check(R.id.buy_sms_zfb);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.buy_sms_wx:
                payType = "1";
                break;
            case R.id.buy_sms_zfb:
                payType = "2";
                break;
        }
    }

    protected void getVipPrice() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authType", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        ApiManager.getInstance().getDailyService().getVipPrice(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    MemberPriceBean bean = new Gson().fromJson(result, MemberPriceBean.class);
                    // On code 200 the first version of the first data group becomes the default
                    // choice. A failed parse here is only logged, with no toast.
                    if (bean.getCode() == 200) {
                        adapter = new BuySmsAdapter(BuySmsActivity.this, bean);
                        buySmsLv.setAdapter(adapter);
                        adapter.setDefSelect(0);
                        priceId = String.valueOf(bean.getData().get(0).getVersions().get(0).getId());
                        price = bean.getData().get(0).getVersions().get(0).getPrice();
                        buySmsPrice.setText(price);
                        // List rows index into the versions of the first data group, so tapping
                        // row 2 moves the highlight, redraws the list and sets priceId and price
                        // from versions.get(2).
                        buySmsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                adapter.setDefSelect(position);
                                adapter.notifyDataSetChanged();
                                priceId = String.valueOf(bean.getData().get(0).getVersions().get(position).getId());
                                price = bean.getData().get(0).getVersions().get(position).getPrice();
                                buySmsPrice.setText(price);
                            }
                        });
                    } else {
                        CustomerToast.showToast(BuySmsActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomerToast.showToast(BuySmsActivity.this, "服务器无响应");
            }
        });
    }

    private void createOrder() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payType", payType);
            jsonObject.put("payMode", "2");
            jsonObject.put("uid", TheApplication.getCurrentApp().getUserAuth().getUserid());
            jsonObject.put("pid", priceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiManager.getInstance().getDailyService().createOrder(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    // The reply is parsed by payType as it stands when the reply arrives: "2"
                    // expects an Alipay order string in data, and any other value expects a WeChat
                    // prepay object.
                    if (payType.equals("2")) {
                        AlipayBean bean = new Gson().fromJson(result, AlipayBean.class);
                        toAlipay(bean.getData());
                    } else {
                        WxpayBean bean = new Gson().fromJson(result, WxpayBean.class);
                        toWxPay(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(BuySmsActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void toAlipay(String orderInfo) {
        Log.e("orderInfo", orderInfo);
        // The pay task runs on a worker thread; the result is posted back to mHandler
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BuySmsActivity.this);
                // payV2 blocks until the pay flow finishes and then returns the result map.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds a PayReq from the server's prepay data. The merchant id, prepay id, nonce and sign
     * come from the reply, while the timestamp is the current time in whole seconds; for example,
     * 12,345,678 ms becomes "12345".
     */
    private void toWxPay(WxpayBean bean) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WX_APP_ID";
        payReq.partnerId = bean.getData().getMch_id();
        payReq.prepayId = bean.getData().getPrepay_id();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = bean.getData().getNonce_str();
        payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        payReq.sign = bean.getData().getSign();
        payReq.extData = "SmsPay";
        api.sendReq(payReq);
    }
}
