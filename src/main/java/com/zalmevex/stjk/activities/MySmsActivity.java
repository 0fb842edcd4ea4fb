/*
 * Shows the user's SMS send history and remaining SMS balance. initView binds an adapter to the
 * list and loads the log once through ApiManager.getSmsLog. onResume refreshes the balance through
 * refreshUserAuth each time the screen returns, for example after BuySmsActivity. Tapping a row
 * copies that entry's fields into extras for MySmsInfoActivity.
 */
package com.zalmevex.stjk.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevex.stjk.R;
import com.zalmevex.stjk.TheApplication;
import com.zalmevex.stjk.adapters.SmsLogAdapter;
import com.zalmevex.stjk.basics.BaseActivity;
import com.zalmevex.stjk.beans.SmsLogBean;
import com.zalmevex.stjk.beans.UserAuthInfo;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.utils.ObjectCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的短信界面
 */

public class MySmsActivity extends BaseActivity {
    @BindView(R.id.my_sms_lv)
    ListView mySmsLv;
    @BindView(R.id.my_sms_num)
    TextView mySmsNum;
    @BindView(R.id.my_sms_tips)
    TextView mySmsTips;
    private SmsLogAdapter adapter;

    /**
     * The adapter holds this same list, so it is filled in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private List<SmsLogBean.DataBean> list;

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_sms;
    }

    @Override
    protected void initView() {
        super.initView();
        list = new ArrayList<>();
        adapter = new SmsLogAdapter(this, list);
        mySmsLv.setAdapter(adapter);
        // The log loads once per creation, while the balance reloads on every resume.
        getSmsLog();
        mySmsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These keys must match MySmsInfoActivity, which reads balance, both expends and
                // receiver count with getIntExtra, so those values show 0 unless they were put as
                // ints.
                Intent intent = new Intent(MySmsActivity.this, MySmsInfoActivity.class);
                intent.putExtra("smsLogContexts", list.get(position).getContent());
                intent.putExtra("smsLogSmsBalance", list.get(position).getSmsBalance());
                intent.putExtra("smsLogSendTime", list.get(position).getSendTime());
                intent.putExtra("smsLogActExpends", list.get(position).getActExpends());
                intent.putExtra("smsLogPrevExpends", list.get(position).getPrevExpends());
                intent.putExtra("smsLogReceiverCount", list.get(position).getReceiverCount());
                intent.putExtra("smsLogStateDesc", list.get(position).getStateDesc());
                intent.putExtra("smsLogRemark", list.get(position).getRemark());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the first creation as well as on each return to the screen.
        getUserInfo();
    }

    @OnClick({R.id.my_sms_back, R.id.my_sms_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_sms_back:
                finish();
                break;
            case R.id.my_sms_recharge:
                startActivity(new Intent(this, BuySmsActivity.class));
                break;
        }
    }

    private void getUserInfo() {
        TheApplication.getCurrentApp().refreshUserAuth(this, new ObjectCallBack<UserAuthInfo>() {
            @Override
            public void onSuccess(UserAuthInfo data) {
                if (data != null) {
                    mySmsNum.setText(String.valueOf(data.getAvailableQuantity()));
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Appends the fetched entries to the list; a null result or a failure leaves the screen
     * unchanged, and an empty result shows the tips view instead.
     */
    private void getSmsLog() {
        ApiManager.getInstance().getSmsLog(this, new ObjectCallBack<SmsLogBean>() {
            @Override
            public void onSuccess(SmsLogBean data) {
                if (data != null) {
                    if (data.getData().size() > 0) {
                        list.addAll(data.getData());
                        adapter.notifyDataSetChanged();
                        mySmsTips.setVisibility(View.GONE);
                    } else {
                        mySmsTips.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
