/*
 * Coordinates dialogs shown by H5 pages with the native dialog queue on the main thread.
 * showH5Dialog records the current key, tells the web view it may show its dialog, disables native
 * dialogs under the h5 tag and arms a 15-second timeout. That timeout, or a finish event from the
 * page, runs onDialogResume, which re-enables native dialogs and retries the queue. A renewal
 * event for the current key restarts the timeout.
 */
package com.bytedance.ug.sdk.luckydog.window.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.container.LuckyDogWebViewEventUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class H5DialogRequestManager implements WeakHandler.IHandler {

    private static final int MSG_ON_DIALOG_RESUME_DATA = 1000;

    /**
     * WeakHandler on the main looper holds this manager weakly and delivers delayed messages to
     * handleMsg.
     */
    private final Handler handler;

    private String currentKey;

    /**
     * Double-checked lazy singleton; the volatile field makes the published instance visible to
     * other threads.
     */
    public static H5DialogRequestManager getInstance() {
        if (instance == null) {
            synchronized (H5DialogRequestManager.class) {
                if (instance == null) {
                    instance = new H5DialogRequestManager();
                }
            }
        }
        return instance;
    }

    private static volatile H5DialogRequestManager instance;

    private H5DialogRequestManager() {
        handler = new WeakHandler(Looper.getMainLooper(), this);
    }

    public void dispatchEvent(final String type, final String priority, String key) {
        LuckyDogLogger.i("H5DialogRequestManager", "type: " + type + ", priority: " + priority + ", key: " + key);
        // type must be non-null, since a switch on a null String throws NullPointerException.
        // Unknown types are ignored.
        switch (type) {
            case "show":
                DialogActivityManager.removeFinishedDialogs();
                // 发送窗口显示请求
                DialogActivityManager.enqueueH5Dialog(priority, key);
                break;
            // H5 弹窗展示完毕
            case "finish":
                DialogActivityManager.removeFinishedDialogs();
                onDialogResume();
                break;
            // 延长当前 H5 弹窗的禁用时间
            case "renewal": {
                // Ignored unless a key has been shown and matches. After showH5Dialog("a"), a
                // renewal for "b" does nothing. Removing first keeps one pending timeout, now
                // 15000 ms from this call.
                if (!TextUtils.isEmpty(currentKey) && currentKey.equals(key)) {
                    DialogActivityManager.disableDialogs("h5");
                    handler.removeMessages(MSG_ON_DIALOG_RESUME_DATA);
                    handler.sendEmptyMessageDelayed(MSG_ON_DIALOG_RESUME_DATA, 15000);
                }
            }
        }
    }

    public void showH5Dialog(String key) {
        LuckyDogLogger.i("H5DialogRequestManager", "showH5Dialog, key= " + key);
        currentKey = key;
        JSONObject data = new JSONObject();
        try {
            data.put("key", key);
        } catch (JSONException e) {
            LuckyDogLogger.e("H5DialogRequestManager", e.getLocalizedMessage(), e);
        }
        // 通知 H5 可以展示窗口了
        LuckyDogWebViewEventUtil.sendEventToWebView("luckycatCanShowDialog", data);
        // 关闭原生弹窗
        DialogActivityManager.disableDialogs("h5");
        // Any earlier timeout is replaced, so only the latest H5 dialog's window can resume native
        // dialogs.
        handler.removeMessages(MSG_ON_DIALOG_RESUME_DATA);
        handler.sendEmptyMessageDelayed(MSG_ON_DIALOG_RESUME_DATA, 15000);
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case MSG_ON_DIALOG_RESUME_DATA:
                onDialogResume();
                break;
            default:
                break;
        }
    }

    private void onDialogResume() {
        LuckyDogLogger.i("H5DialogRequestManager", "onDialogResume");
        // Cancels the pending timeout so a page finish and the timer do not both resume.
        handler.removeMessages(MSG_ON_DIALOG_RESUME_DATA);
        DialogActivityManager.enableDialogs("h5");
        DialogActivityManager.notifyDialogDismiss();
        DialogActivityManager.tryShowDialog();
    }
}
