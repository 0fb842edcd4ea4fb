/*
 * Renders the account tab and keeps it in step with the login token. Each time the tab resumes or
 * is shown again, judgeLogin picks a logged-out or logged-in layout; when logged in it asks the
 * application to refresh the user's auth info and fills in the name, membership and SMS count from
 * it. One click handler sends menu rows to their screens, and some rows open LoginActivity instead
 * when there is no token. Logout and account cancellation both go through dialogs. A successful
 * cancellation sends a signed request, clears the token and local tables, and re-renders. Both
 * flows end in OnLogout, which opens login only in app state 1.
 */
package com.zalmevex.stjk.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalmevex.stjk.R;
import com.zalmevex.stjk.TheApplication;
import com.zalmevex.stjk.activities.AboutActivity;
import com.zalmevex.stjk.activities.FeedbackActivity;
import com.zalmevex.stjk.activities.ChangePwdActivity;
import com.zalmevex.stjk.activities.LoginActivity;
import com.zalmevex.stjk.activities.MySmsActivity;
import com.zalmevex.stjk.activities.ShowActivity;
import com.zalmevex.stjk.activities.VipActivity;
import com.zalmevex.stjk.basics.BaseFragment;
import com.zalmevex.stjk.beans.TipsBean;
import com.zalmevex.stjk.beans.UserAuthInfo;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.networkconfig.Constants;
import com.zalmevex.stjk.utils.DataOperation;
import com.zalmevex.stjk.utils.ObjectCallBack;
import com.zalmevex.stjk.utils.Sha256;
import com.zalmevex.stjk.views.CancellationDialog;
import com.zalmevex.stjk.views.CustomerToast;
import com.zalmevex.stjk.views.QuitDialog;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineFragment extends BaseFragment {
    @BindView(R.id.mine_head)
    ImageView mineHead;
    @BindView(R.id.mine_login)
    RelativeLayout mineLogin;
    @BindView(R.id.mine_phone)
    TextView minePhone;
    @BindView(R.id.mine_is_show)
    LinearLayout mineIsShow;
    @BindView(R.id.mine_isvip)
    TextView mineIsvip;
    @BindView(R.id.mine_lable)
    TextView mineLable;
    @BindView(R.id.mine_vip_time)
    TextView mineVipTime;
    @BindView(R.id.mine_vip_desc)
    TextView mineVipDesc;
    @BindView(R.id.mine_vip_icon)
    ImageView mineVipIcon;
    @BindView(R.id.mine_sms_num)
    TextView mineSmsNum;
    @BindView(R.id.mine_sms_show)
    LinearLayout mineSmsShow;
    @BindView(R.id.mine_pwd)
    LinearLayout minePwd;
    @BindView(R.id.mine_feedback)
    LinearLayout mineFeedback;

    @Override
    public int getLayoutResId() {
        return R.layout.mine_fragment;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-rendering on every resume picks up changes made elsewhere, such as logging in, buying
        // VIP or changing the password, when the user returns to this tab.
        judgeLogin();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //隐藏和展示都会调用，需要区分否则会执行两次
        if(!hidden){
            judgeLogin();
        }
    }

    //判断是否登录
    public void judgeLogin() {
        //检验登录状态 无token显示未登录状态
        if (!TheApplication.getCurrentApp().hasToken()) {
            // Every field is reset here, so a previous session's name, membership and counts don't
            // stay on screen after logout. The login row is clickable only in this branch.
            mineHead.setImageResource(R.mipmap.no_login_head);
            minePhone.setText("马上登录");
            mineLogin.setEnabled(true);
            mineIsShow.setVisibility(View.GONE);
            mineIsvip.setText("未登录账号");
            mineVipTime.setText("登录后才可以采集客户资源");
            mineLable.setText("立即登录");
            mineVipDesc.setText("");
            mineVipIcon.setImageResource(R.mipmap.no_vip_icon);
            mineSmsShow.setVisibility(View.GONE);
            minePwd.setVisibility(View.GONE);
            mineFeedback.setVisibility(View.GONE);
        } else {
            mineHead.setImageResource(R.mipmap.login_head);
            // The login row is disabled while logged in, so tapping the header can't open
            // LoginActivity again.
            mineLogin.setEnabled(false);
            mineIsShow.setVisibility(View.VISIBLE);
            minePwd.setVisibility(View.VISIBLE);
            mineFeedback.setVisibility(View.VISIBLE);
            // An app state of 0 hides the SMS section and any other value shows it. OnLogout also
            // branches on this state.
            if(TheApplication.getCurrentApp().getAppState()==0){
                mineSmsShow.setVisibility(View.GONE);
            }else {
                mineSmsShow.setVisibility(View.VISIBLE);
            }

            // This call is asynchronous: name, membership and SMS texts arrive in the callback,
            // after the rest of this layout is already visible.
            getUserInfo();
        }
    }

    /**
     * Fills the user fields from refreshUserAuth. A null result or a failure leaves the texts from
     * the previous render, which can be the logged-out placeholders; a failure shows its message.
     */
    private void getUserInfo() {
        TheApplication.getCurrentApp().refreshUserAuth(getActivity(), new ObjectCallBack<UserAuthInfo>() {
            @Override
            public void onSuccess(UserAuthInfo data) {
                if (data != null) {
                    minePhone.setText(data.getUsername());
                    int authType = data.getAuthType();
                    mineIsvip.setText(data.getAuthTypeName());
                    mineVipDesc.setText(data.getAuthLevelName());
                    // An authType of 0 is the plain member case, with the upgrade label and grey
                    // icon. Any non-zero value shows the expiry date and the renew label.
                    if (authType == 0) {
                        mineVipTime.setText("普通会员无法采集各种客户资源");
                        mineLable.setText("开通VIP");
                        mineVipIcon.setImageResource(R.mipmap.no_vip_icon);
                    } else {
                        mineVipTime.setText("会员到期：" + data.getAuthExpiration());
                        mineLable.setText("立即续费");
                        mineVipIcon.setImageResource(R.mipmap.vip_icon);
                    }
                    // With an available quantity of 50, for example, the text becomes "剩余50条".
                    mineSmsNum.setText("剩余" + data.getAvailableQuantity() + "条");
                }
            }

            @Override
            public void onFailure(String msg) {
                CustomerToast.showToast(getActivity(), msg);
            }
        });
    }

    /**
     * Only the ids listed in this annotation reach the switch. Feedback, SMS, password and VIP
     * check the token again when tapped, because the visible layout may come from an earlier
     * render; without a token they open LoginActivity.
     */
    @OnClick({R.id.mine_about,R.id.mine_feedback, R.id.mine_login,R.id.mine_agreement, R.id.mine_sms,R.id.mine_privacy,R.id.mine_pwd,R.id.mine_openvip,R.id.mine_quit, R.id.mine_cancellation,R.id.mine_exchange})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_about://关于我们
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.mine_feedback://意见反馈
                if( !TheApplication.getCurrentApp().hasToken()){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                }
                break;
            case R.id.mine_login://立即登录
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.mine_sms://短信购买
                if( !TheApplication.getCurrentApp().hasToken()){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), MySmsActivity.class));
                }
                break;
            case R.id.mine_agreement://用户协议
                // ShowActivity receives its page title and address through the "title" and "url"
                // extras, here and in the privacy case.
                Intent agreementIntent = new Intent(getActivity(), ShowActivity.class);
                agreementIntent.putExtra("title", "用户协议");
                agreementIntent.putExtra("url", Constants.USER_AGREEMENT);
                startActivity(agreementIntent);
                break;
            case R.id.mine_privacy://隐私政策
                Intent privacyIntent = new Intent(getActivity(), ShowActivity.class);
                privacyIntent.putExtra("title", "隐私政策");
                privacyIntent.putExtra("url", Constants.PRIVACY_POLICY);
                startActivity(privacyIntent);
                break;
            case R.id.mine_pwd://修改密码
                if( !TheApplication.getCurrentApp().hasToken()){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), ChangePwdActivity.class));
                }
                break;
            case R.id.mine_openvip://开通VIP
                if (TheApplication.getCurrentApp().hasToken()) {
                    startActivity(new Intent(getActivity(), VipActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.mine_quit://退出登录
                quitDialog();
                break;
            case R.id.mine_cancellation://账号注销
                cancellationDialog();
                break;
            case R.id.mine_exchange://人工客服
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
                // The request is sent only when the installed WeChat reports an API level at or
                // above the customer-service threshold; otherwise the tap does nothing.
                if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) { //判断当前手机微信是否可以跳转企业微信客服
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_CORP_ID";
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                    api.sendReq(req);
                }
                break;
        }
    }

    /**
     * Shows the logout dialog with a transparent background and outside taps disabled, then sets
     * its width to 0.8 of the display width, so a 1080 px wide screen gives 864 px. The width is
     * set after show() because of the existing note about layout. Cancel only dismisses the
     * dialog.
     */
    protected void quitDialog() {
        final QuitDialog myDialog = new QuitDialog(getActivity());
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false); // 禁止外部点击取消
        myDialog.show(); // 让dialog 自己的布局和数据显示完毕后 才执行width的获取，否则width值始终为0.
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = myDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        myDialog.getWindow().setAttributes(p); // 设置生效
        myDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            //取消按钮事件
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            //确认按钮事件
            public void onClick(View v) {
                // The auth data and token are removed first, so the judgeLogin call that follows
                // finds no token and renders the logged-out layout. OnLogout runs last, after the
                // dialog is gone.
                TheApplication.getCurrentApp().RemoveUserAuthAndToken();
                judgeLogin();
                myDialog.dismiss();
                OnLogout();
            }
        });
    }

    /**
     * Builds the same dialog setup as quitDialog, but at 0.85 of the display width, so 1080 px
     * gives 918 px. Confirm reads the password field and starts the cancellation request.
     */
    protected void cancellationDialog() {
        final CancellationDialog myDialog = new CancellationDialog(getActivity());
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false); // 禁止外部点击取消
        myDialog.show(); // 让dialog 自己的布局和数据显示完毕后 才执行width的获取，否则width值始终为0.
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = myDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
        myDialog.getWindow().setAttributes(p); // 设置生效
        myDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            //取消按钮事件
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            //确认按钮事件
            public void onClick(View v) {
                EditText editText = myDialog.findViewById(R.id.cancellation_password);
                // The dialog is dismissed right after the request is queued and does not wait for
                // the result; the outcome appears only as a toast.
                cancellation(editText.getText().toString());
                myDialog.dismiss();
            }
        });
    }

    /**
     * Sends the account-cancellation request. The sign is the upper-case SHA-256 of "username=" +
     * username + "&ts=" + ts + the upper-case SHA-256 of the trimmed password. The password itself
     * is never placed in the body, which holds username, ts and sign.
     */
    private void cancellation(String passwords) {
        String username = TheApplication.getCurrentApp().getUserAuth().getUsername();
        // The timestamp is in whole seconds: integer division of the current millis by 1000 drops
        // the remainder, so 5999 ms gives "5".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String temporary = "username=" + username + "&ts=" + timestamp + Sha256.getSHA256(passwords.trim()).toUpperCase();
        String theSign = Sha256.getSHA256(temporary).toUpperCase();
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("username", username);
            requestData.put("ts", timestamp);
            requestData.put("sign", theSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestData.toString());
        // The token goes to the service as its own argument, separate from the signed JSON body.
        ApiManager.getInstance().getDailyService().cancellation(TheApplication.getCurrentApp().getToken(), requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing body or unparseable JSON throws here and is caught below, which
                    // shows a data error.
                    String string = response.body().string();
                    Gson gson = new Gson();
                    TipsBean bean = gson.fromJson(string, TipsBean.class);
                    // On code 200 the token is cleared before judgeLogin so the tab re-renders as
                    // logged out. The Custdata, Business and Category tables are then emptied, so
                    // this account's local data is not left on the device. Any other code only
                    // shows the server's message.
                    if (bean.getCode() == 200) {
                        DataOperation dataOperation = TheApplication.getCurrentApp().getLocalDataOperation();
                        TheApplication.getCurrentApp().RemoveUserAuthAndToken();
                        judgeLogin();
                        dataOperation.deleteAll("Custdata");
                        dataOperation.deleteAll("Business");
                        dataOperation.deleteAll("Category");
                        CustomerToast.showToast(getActivity(), bean.getMsg());
                        OnLogout();
                    }else {
                        CustomerToast.showToast(getActivity(), bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomerToast.showToast(getActivity(), "服务数据异常");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Covers transport failures, such as no connection or a timeout, where no response
                // body exists to read.
                CustomerToast.showToast(getActivity(), "服务器无响应");
            }
        });

    }

    /**
     * Opens LoginActivity only when the app state is 1. In any other state the user stays on this
     * tab, which now shows the logged-out layout.
     */
    void OnLogout() {
        if(TheApplication.getCurrentApp().getAppState() ==1){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }
}
