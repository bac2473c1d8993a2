/*
 * Shows a centered custom toast with a text message and, when a drawable id other than
 * DEFAULT_RES_ID is given, an icon. Every public overload ends in innerShowToast, which posts the
 * work to the main looper, so the toast appears asynchronously even when called on the main
 * thread. There, LuckyDogSDKConfigManager.showToast gets the first chance to show its own toast.
 * Only when it returns false does this class inflate the text or icon layout from the application
 * context and pass it to showToastSafely.
 */
package com.bytedance.ug.sdk.luckydog.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK;
import com.ss.android.ugc.aweme.flower_plugin.R;

public class ToastUtil {

    /**
     * A resId equal to this picks the text-only layout; any other value is used as the icon's
     * drawable id.
     */
    public static final int DEFAULT_RES_ID = 0;

    public static void showToast(final Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }
    /**
     * duration goes unchanged to Toast.setDuration, so it is expected to be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showToast(final Context context, String msg, int duration) {
        innerShowToast(context, msg, DEFAULT_RES_ID, duration);
    }

    public static void showSymbolToast(final Context context, String msg, int resId) {
        innerShowToast(context, msg, resId, Toast.LENGTH_SHORT);
    }

    public static void showSymbolToast(final Context context, String msg, int resId, int duration) {
        innerShowToast(context, msg, resId, duration);
    }

    private static void innerShowToast(final Context context, final String msg, final int resId, final int duration) {
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // 首先判断是否有自定义Toast
                boolean isShowCustom = LuckyDogSDKConfigManager.getInstance().showToast(context, msg, resId, duration);
                // True means the config manager already handled this message, so returning here
                // keeps a second toast from appearing.
                if (isShowCustom) {
                    return;
                }

                if (resId == DEFAULT_RES_ID) {
                    showMsgToast(context, msg, duration);
                } else {
                    showImgToast(context, msg, resId, duration);
                }
            }
        });
    }

    private static void showMsgToast(Context context, String msg, int duration) {
        // Inflating from the application context means the toast view does not hold on to the
        // caller's context.
        Context custContext = context.getApplicationContext();
        View normalToastView = LayoutInflater.from(custContext).inflate(R.layout.normal_toast, null);
        TextView textView = normalToastView.findViewById(R.id.normal_toast_text);
        textView.setText(msg);
        // 非符号Toast
        showToastSafely(custContext, duration, normalToastView);
    }

    private static void showImgToast(Context context, String msg, int resId, int duration) {
        Context custContext = context.getApplicationContext();
        View symbolToastView = LayoutInflater.from(custContext).inflate(R.layout.symbol_toast, null);
        TextView symbolTextView = symbolToastView.findViewById(R.id.symbol_toast_text);
        symbolTextView.setText(msg);
        ImageView symbolIcon = symbolToastView.findViewById(R.id.symbol_toast_icon);
        symbolIcon.setImageResource(resId);
        // 符号Toast
        showToastSafely(custContext, duration, symbolToastView);
    }

    private static void showToastSafely(Context context, int duration, View view) {
        try {
            Toast toast;
            // Only on API level 25 with a top Activity present does that Activity become the
            // Toast's context; every other case uses the application context passed in.
            if (Build.VERSION.SDK_INT == 25 && LifecycleSDK.getTopActivity() != null) {
                toast = new Toast(LifecycleSDK.getTopActivity());
            } else {
                toast = new Toast(context);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.setView(view);
            toast.show();
        } catch (Throwable throwable) {
            LuckyDogLogger.e("ToastUtil", "showToastSafely meet throwable");
        }
    }
}
