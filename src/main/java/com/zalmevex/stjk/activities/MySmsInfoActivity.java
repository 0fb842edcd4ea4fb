/*
 * Displays one SMS log entry taken from the extras MySmsActivity puts on the intent. Text fields
 * are shown as given, while int fields default to 0 when missing and are turned into text before
 * display. Back finishes the screen, and recharge opens BuySmsActivity.
 */
package com.zalmevex.stjk.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevex.stjk.R;
import com.zalmevex.stjk.basics.BaseActivity;

/**
 * 短信发送记录信息
 */

public class MySmsInfoActivity extends BaseActivity {
    @BindView(R.id.sms_log_contents)
    TextView smsLogContents;
    @BindView(R.id.sms_log_sms_balance)
    TextView smsLogSmsBalance;
    @BindView(R.id.sms_log_send_time)
    TextView smsLogSendTime;
    @BindView(R.id.sms_log_act_expends)
    TextView smsLogActExpends;
    @BindView(R.id.sms_log_prev_expends)
    TextView smsLogPrevExpends;
    @BindView(R.id.sms_log_remark)
    TextView smsLogRemark;
    @BindView(R.id.sms_log_receiver_count)
    TextView smsLogReceiverCount;
    @BindView(R.id.sms_log_state_desc)
    TextView smsLogStateDesc;

    private SharedPreferences sp;


    @Override
    protected int getResourceId() {
        return R.layout.activity_my_sms_info;
    }

    @Override
    protected void initView() {
        super.initView();
        sp = getSharedPreferences("userData", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        if (intent != null) {
            smsLogContents.setText(intent.getStringExtra("smsLogContexts"));
            // The "" + prefix turns the int into text, because setText(int) would treat the number
            // as a string resource id.
            smsLogSmsBalance.setText("" + intent.getIntExtra("smsLogSmsBalance", 0));
            smsLogSendTime.setText(intent.getStringExtra("smsLogSendTime"));
            smsLogActExpends.setText("" + intent.getIntExtra("smsLogActExpends", 0));
            smsLogPrevExpends.setText("" + intent.getIntExtra("smsLogPrevExpends", 0));
            smsLogRemark.setText(intent.getStringExtra("smsLogRemark"));
            smsLogReceiverCount.setText("" + intent.getIntExtra("smsLogReceiverCount", 0));
            smsLogStateDesc.setText(intent.getStringExtra("smsLogStateDesc"));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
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


}
