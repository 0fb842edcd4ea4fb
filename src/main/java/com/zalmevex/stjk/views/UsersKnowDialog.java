/*
 * Builds a notice dialog from users_know_dialog. Two parts of its message link to ShowActivity,
 * which receives a title and a URL from Constants, and the caller attaches handlers to the confirm
 * and cancel buttons. initView runs in the constructor after the views are bound, so the links are
 * ready before the dialog is shown.
 */
package com.zalmevex.stjk.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalmevex.stjk.R;
import com.zalmevex.stjk.activities.ShowActivity;
import com.zalmevex.stjk.networkconfig.Constants;

public class UsersKnowDialog extends Dialog {
    private TextView tvCancel, tvConfirm;
    private TextView clickTv;
    private Context context;

    public UsersKnowDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.users_know_dialog, null);
        clickTv = view.findViewById(R.id.users_know_tv);
        tvCancel = view.findViewById(R.id.users_know_cancel);
        tvConfirm = view.findViewById(R.id.users_know_confirm);
        // The span handlers read this field when tapped and use it to start ShowActivity.
        this.context = context;
        initView();
        setContentView(view);
    }

    public void initView(){
        // The span offsets below are hard-coded character positions in this text. Any edit before
        // or inside the linked titles means recounting them.
        String mString = "请您仔细阅读《隐私政策》以及《软件使用协议》，以便了解我们的政策以及更好的使用我们的服务。如果您继续使用我们的服务，表示您已经充分阅读、理解并接受隐私政策、用户协议的全部内容。";
        SpannableString speak = new SpannableString(mString);
        //设置超链接，加 ClickableSpan
        speak.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowActivity.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("url", Constants.PRIVACY_POLICY);
                context.startActivity(intent);
            }
        },6, 6+6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Covers characters 14 to 21, the second bracketed title with its brackets. Its link
        // passes a title that differs from the displayed wording.
        speak.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowActivity.class);
                intent.putExtra("title","用户协议");
                intent.putExtra("url", Constants.USER_AGREEMENT);
                context.startActivity(intent);
            }
        },14, 14+8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        clickTv.setText(speak);
        clickTv.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接可以点击
    }

    /**
     * Replaces any earlier confirm handler; nothing here dismisses the dialog or records the
     * choice.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }
}
