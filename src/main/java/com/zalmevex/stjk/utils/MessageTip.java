/*
 * Wraps Toast.makeText with LENGTH_SHORT and shows the toast at once.
 */
package com.zalmevex.stjk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short message to the user.
 */
public class MessageTip {

    public static void Show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
