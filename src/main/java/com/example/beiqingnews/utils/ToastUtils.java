/*
 * Shows short or long toasts from static helpers; isShow is a constant true, so every call shows
 * its message, and toast and showShort behave the same.
 */
package com.example.beiqingnews.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils extends Toast {
    private static final boolean isShow = true;
    public ToastUtils(Context context) {
        super(context);
    }

    public static void toast(Context context, String msg){
        if (!isShow)return;
        Toast.makeText(context,msg,Toast.LENGTH_SHORT)
                .show();
    }

    public static void showShort(Context context, String msg) {
        if (isShow)
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        if (isShow)
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

}
