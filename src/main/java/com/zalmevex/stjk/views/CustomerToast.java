/*
 * Shows short, centred text messages through one shared Toast built from a custom layout. The
 * first call creates and configures it; later calls only swap its text and show it again.
 */
package com.zalmevex.stjk.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.stjk.R;

public class CustomerToast {
    /**
     * Created on the first showToast call and never reset, so the context passed to later calls is
     * not used.
     */
    private static Toast toast;

    //复用同一个自定义toast,只更新文字
    public static void showToast(Context context, String content) {
        if (toast == null) {
            toast = new Toast(context);
            View view = LayoutInflater.from(context).inflate(R.layout.toast_show, null);
            TextView tv = view.findViewById(R.id.tv_toast_text);
            tv.setText(content);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            TextView tv = toast.getView().findViewById(R.id.tv_toast_text);
            tv.setText(content);
        }
        toast.show();
    }
}
