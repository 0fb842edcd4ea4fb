package com.zalmevex.stjk.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.zalmevex.stjk.adapters.VipPriceListAdapter;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 开通VIP：会员价格按分组列出（分组标题 + 价格项），选中一项后与购买短信相同的下单和支付流程
 * （payType "1" 微信，"2" 支付宝，默认 "2"）。
 */
public class VipActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.vip_lv)
    ListView vipLv;
    @BindView(R.id.vip_price)
    TextView vipPrice;
    @BindView(R.id.vip_rg)
    RadioGroup vipRg;
    private VipPriceListAdapter adapter;
    private List<MemberPriceBean.DataListBean> list = new ArrayList<>();
    private String payType = "2";
    private String priceId;

    private static final int SDK_PAY_FLAG = 1001;
    private Handler mHandler = new Handler(msg -> {
        if (msg.what == SDK_PAY_FLAG) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                Toast.makeText(VipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(VipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    });

    @Override
    protected int getResourceId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new VipPriceListAdapter(this, list);
        vipLv.setAdapter(adapter);
        vipLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 分组标题不可选
                if (!list.get(position).getGroup()) {
                    select(position);
                }
            }
        });
        getVipPrice();
        vipRg.check(R.id.vip_zfb);
        vipRg.setOnCheckedChangeListener(this);
    }

    @OnClick({R.id.vip_back, R.id.vip_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vip_back:
                finish();
                break;
            case R.id.vip_confirm:
                if (TheApplication.getCurrentApp().hasToken()) {
                    createOrder();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.vip_wx:
                payType = "1";
                break;
            case R.id.vip_zfb:
                payType = "2";
                break;
        }
    }

    private void select(int position) {
        adapter.setDefSelect(position);
        priceId = String.valueOf(list.get(position).getId());
        vipPrice.setText(list.get(position).getPrice());
    }

    /**
     * 会员价格（authType "1"）：每个分组先放一行标题，再放它的价格项；默认选中第一个价格项
     */
    private void getVipPrice() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        ApiManager.getInstence().getDailyService().getVipPrice(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    MemberPriceBean bean = new Gson().fromJson(result, MemberPriceBean.class);
                    if (bean.getCode() == 200) {
                        list.clear();
                        for (MemberPriceBean.DataBean group : bean.getData()) {
                            MemberPriceBean.DataListBean head = new MemberPriceBean.DataListBean();
                            head.setGroup(true);
                            head.setGroupName(group.getGroupName());
                            head.setGroupDesc(group.getGroupDesc());
                            list.add(head);
                            for (MemberPriceBean.DataBean.VersionsBean version : group.getVersions()) {
                                MemberPriceBean.DataListBean item = new MemberPriceBean.DataListBean();
                                item.setId(version.getId());
                                item.setAuthTitle(version.getAuthTitle());
                                item.setOriginalPrice(version.getOriginalPrice());
                                item.setPrice(version.getPrice());
                                list.add(item);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        for (int i = 0; i < list.size(); i++) {
                            if (!list.get(i).getGroup()) {
                                select(i);
                                break;
                            }
                        }
                    } else {
                        CustomerToast.showToast(VipActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomerToast.showToast(VipActivity.this, "服务器无响应");
            }
        });
    }

    /**
     * 与 BuySmsActivity.createOrder 相同的下单请求；BuySmsActivity 的下单和支付方法为 private，无法复用
     */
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
        ApiManager.getInstence().getDailyService().createOrder(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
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
                Toast.makeText(VipActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void toAlipay(String orderInfo) {
        // payV2 会阻塞，放在子线程执行，结果交给 mHandler
        new Thread(() -> {
            Map<String, String> result = new PayTask(VipActivity.this).payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }).start();
    }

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
        payReq.extData = "VipPay";
        api.sendReq(payReq);
    }
}
