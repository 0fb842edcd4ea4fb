/*
 * Reuses BuySmsActivity's screen and order flow but fills its list with VIP prices. getVipPrice
 * puts a VipPriceListAdapter over a flat list that mixes group headers and price items, posts
 * authType "1", and rebuilds that list from the reply. select() is the single place that turns a
 * list position into the inherited priceId and price fields and the shown price, so any later
 * order step reads the last chosen item.
 */
package com.zalmevex.stjk.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmevex.stjk.R;
import com.zalmevex.stjk.adapters.VipPriceListAdapter;
import com.zalmevex.stjk.beans.MemberPriceBean;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.views.CustomerToast;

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
 * 开通VIP：会员价格按分组列出（分组标题 + 价格项），选中一项后与购买短信相同的下单和支付流程
 * （payType "1" 微信，"2" 支付宝，默认 "2"）。
 */
public class VipActivity extends BuySmsActivity {
    private VipPriceListAdapter vipAdapter;
    /**
     * One flat list shared with the adapter: header rows have group set, item rows carry id, title
     * and prices, and each ListView position equals an index here.
     */
    private List<MemberPriceBean.DataListBean> list = new ArrayList<>();

    @Override
    protected void initView() {
        // Set after super.initView(), so this title overrides any title set there.
        super.initView();
        ((TextView) findViewById(R.id.buy_sms_title)).setText("开通VIP");
    }

    /**
     * Marks the row in the adapter, redraws it, and copies that item's id as text and its price
     * into the fields the order step reads; callers pass only non-header positions, since header
     * rows carry no price.
     */
    private void select(int position) {
        vipAdapter.setDefSelect(position);
        vipAdapter.notifyDataSetChanged();
        priceId = String.valueOf(list.get(position).getId());
        price = list.get(position).getPrice();
        buySmsPrice.setText(price);
    }

    /**
     * 会员价格（authType "1"）：每个分组先放一行标题，再放它的价格项；默认选中第一个价格项
     */
    @Override
    protected void getVipPrice() {
        vipAdapter = new VipPriceListAdapter(this, list);
        buySmsLv.setAdapter(vipAdapter);
        buySmsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 分组标题不可选
                if (!list.get(position).getGroup()) {
                    select(position);
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so the adapter and views can be changed in them.
        ApiManager.getInstance().getDailyService().getVipPrice(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // body() is null for a non-2xx status; the resulting exception lands in the
                    // catch below with the list still untouched.
                    String result = response.body().string();
                    MemberPriceBean bean = new Gson().fromJson(result, MemberPriceBean.class);
                    if (bean.getCode() == 200) {
                        // Cleared in place rather than replaced because the adapter holds this
                        // same list instance; clearing also keeps a reload from appending
                        // duplicate groups.
                        list.clear();
                        for (MemberPriceBean.DataBean group : bean.getData()) {
                            MemberPriceBean.DataListBean head = new MemberPriceBean.DataListBean();
                            head.setGroup(true);
                            head.setGroupName(group.getGroupName());
                            head.setGroupDesc(group.getGroupDesc());
                            list.add(head);
                            // For example, two groups with two prices each give six rows: header,
                            // item, item, header, item, item.
                            for (MemberPriceBean.DataBean.VersionsBean version : group.getVersions()) {
                                MemberPriceBean.DataListBean item = new MemberPriceBean.DataListBean();
                                item.setId(version.getId());
                                item.setAuthTitle(version.getAuthTitle());
                                item.setOriginalPrice(version.getOriginalPrice());
                                item.setPrice(version.getPrice());
                                list.add(item);
                            }
                        }
                        // Picks the first non-header row, index 1 in the example above; select()
                        // also calls notifyDataSetChanged, which redraws the rebuilt list, and if
                        // every group is empty nothing is selected.
                        for (int i = 0; i < list.size(); i++) {
                            if (!list.get(i).getGroup()) {
                                select(i);
                                break;
                            }
                        }
                    } else {
                        // A code other than 200 shows the server's msg and leaves the list as it
                        // was.
                        CustomerToast.showToast(VipActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    // Body or parse errors are only printed, and the screen keeps its earlier
                    // prices.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only network-level failures arrive here; HTTP error statuses go to onResponse.
                CustomerToast.showToast(VipActivity.this, "服务器无响应");
            }
        });
    }
}
