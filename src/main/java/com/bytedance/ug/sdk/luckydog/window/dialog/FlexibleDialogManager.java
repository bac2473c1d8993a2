/*
 * Shows popups described by a PopupModel, and handles the acknowledgement and link opening that go
 * with them. A popup with a picture URL first has the picture downloaded. It is then either shown
 * at once or posted to the shared main-thread handler until its show timestamp. Finally its fields
 * are packed into a Bundle that is queued, or shown directly when forced. The pending show tasks
 * live in LuckyDogDialogManager's delayedTasks, so that class can cancel them by popup id.
 */
package com.bytedance.ug.sdk.luckydog.window.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK;
import com.bytedance.ug.sdk.luckydog.api.callback.IDialogCallback;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager;
import com.bytedance.ug.sdk.luckydog.base.network.NetworkWrapper;
import com.bytedance.ug.sdk.luckydog.window.events.WindowLocalStorage;
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager;
import com.bytedance.ug.sdk.luckydog.base.utils.ImagePreloadManager;
import com.bytedance.ug.sdk.luckydog.base.utils.ToastUtil;
import com.bytedance.ug.sdk.luckydog.api.window.DialogProperty;
import com.bytedance.ug.sdk.luckydog.base.window.model.PopupModel;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.window.util.AppLaunchHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FlexibleDialogManager {

    /**
     * Elapsed-realtime value of the last acknowledgement that got past the throttle. It is read
     * and written only inside the synchronized ackSettingsPopup, so the class lock guards it.
     */
    private static long lastAckTimeMs = 0;

    /**
     * Maps a link scheme to an app id for openPopupSchema. Each id is later turned into a package
     * name by getPackageNameForAppId, so a new entry here needs a matching case there, or the
     * install check gets an empty package name.
     */
    public static final Map<String, Integer> schemeAppIdMap = new HashMap<String, Integer>();

    static {
        schemeAppIdMap.put("snssdk143", 13);
        schemeAppIdMap.put("snssdk35", 35);
        schemeAppIdMap.put("snssdk2329", 2329);
        schemeAppIdMap.put("dragon1967", 1967);
        schemeAppIdMap.put("novelfm3040", 3040);
        schemeAppIdMap.put("snssdk32", 32);
        schemeAppIdMap.put("snssdk36", 36);
        schemeAppIdMap.put("bds", 1319);
        schemeAppIdMap.put("ulike", 150121);
        schemeAppIdMap.put("faceu", 10001);
        schemeAppIdMap.put("snssdk1277", 1277);
        schemeAppIdMap.put("lark", 1161);
        schemeAppIdMap.put("snssdk1128",1128);
    }

    /**
     * The outcome of the download does not change what follows: both callbacks call scheduleShow.
     * A failed download still shows the popup, only after the attempt ends.
     */
    public static void showPopup(final PopupModel popupModel) {
        if (popupModel == null) {
            return;
        }
        // 1、如果图片为空，则直接展示弹窗
        // 2、如果图片不为空，则开始异步下载图片，下载结束后（无论成功与否）展示弹窗
        if (TextUtils.isEmpty(popupModel.getPicUrl())) {
            scheduleShow(popupModel);
            return;
        }

        // 异步下载图片
        ImagePreloadManager.getInstance().downloadImage(popupModel.getPicUrl(), new ImagePreloadManager.Callback() {
            @Override
            public void onSuccess(String filePath) {
                LuckyDogLogger.i("LuckyDogFlexibleDialogManager", "download success: filePath= " + filePath + ", imageUrl= " + popupModel.getPicUrl());
                scheduleShow(popupModel);
            }

            @Override
            public void onError() {
                LuckyDogLogger.i("LuckyDogFlexibleDialogManager", "download fail, imageUrl= " + popupModel.getPicUrl());
                scheduleShow(popupModel);
            }
        });
    }

    /**
     * Compares the popup's show timestamp with TimeManager's current timestamp. For example, with
     * a show time of 10000 and a current time of 7000, timeDiff is 3000 and the show is posted 3
     * seconds later. With a current time of 12000 the popup is shown at once. A non-positive
     * current time drops the popup without scheduling anything.
     */
    private static void scheduleShow(final PopupModel popupModel) {
        if (popupModel == null) {
            return;
        }
        final long currentTime = TimeManager.inst().getCurrentTimeStamp();
        if (currentTime <= 0) {
            LuckyDogLogger.i("LuckyDogFlexibleDialogManager", "currentTime less than 0, value is " + currentTime);
            return;
        }
        long timeDiff = popupModel.getTsShowMs() - currentTime;
        LuckyDogLogger.i("LuckyDogFlexibleDialogManager", "currentTime= " + currentTime + ", timeDiff= " + timeDiff);
        if (timeDiff > 0) {
            // An earlier pending show for the same popup id is taken off the handler before the
            // new task is stored. A popup scheduled twice therefore fires only once, from the
            // later schedule.
            Runnable task = LuckyDogDialogManager.delayedTasks.get(popupModel.getPopupId());
            if (task != null) {
                LuckyDogDialogManager.mainHandler.removeCallbacks(task);
            }
            Runnable showTask = new Runnable() {
                @Override
                public void run() {
                    showFlexibleDialog(popupModel);
                }
            };
            LuckyDogDialogManager.delayedTasks.put(popupModel.getPopupId(), showTask);
            // Delayed shows run on the main looper, while the immediate branch runs
            // showFlexibleDialog on whatever thread called scheduleShow: the executor or the
            // download callback.
            LuckyDogDialogManager.mainHandler.postDelayed(showTask, timeDiff);
        } else {
            showFlexibleDialog(popupModel);
        }
    }

    /**
     * The Bundle keys are the contract with the dialog class passed below, so renaming one here
     * means changing the reader too.
     */
    private static void showFlexibleDialog(PopupModel popupModel) {
        LuckyDogLogger.i("LuckyDogFlexibleDialogManager", "showFlexibleDialog, popup_id= " + (popupModel == null ? -1 : popupModel.getPopupId()));
        if (popupModel == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("popup_id", popupModel.getPopupId());
        bundle.putInt("popup_type", popupModel.getPopupType());
        bundle.putString("title", popupModel.getTitle());
        bundle.putString("sub_title", popupModel.getSubTitle());
        bundle.putString("button_text", popupModel.getButton());
        bundle.putStringArrayList("button_bg_color", popupModel.getButtonBgColor());
        bundle.putString("button_bg_url",popupModel.getButtonBgUrl());
        bundle.putString("bg_color", popupModel.getBgColor());
        bundle.putString("close_color", popupModel.getCloseColor());
        bundle.putBoolean("hide_close", popupModel.isHideCloseBtn());
        bundle.putString("callback_url", popupModel.getCallbackUrl());
        // A missing reward yields empty strings for both amount and unit rather than leaving the
        // keys out.
        bundle.putString("reward_amount", popupModel.getReward() != null ? popupModel.getReward().getAmount() : "");
        bundle.putString("reward_unit", popupModel.getReward() != null ? popupModel.getReward().getUnit() : "");
        bundle.putString("pic_url", popupModel.getPicUrl());
        bundle.putString("schema", popupModel.getSchema());
        bundle.putBoolean("forbid_landscape", popupModel.isForbidLandscape());
        // key_scene is 2 only when position is 2; every other position maps to 0.
        bundle.putInt("key_scene", popupModel.getPosition() == 2 ? 2 : 0);
        bundle.putStringArrayList("key_position_url", popupModel.getPosUrl());
        bundle.putInt("position", popupModel.getPosition());
        bundle.putStringArrayList("block_list", popupModel.getBlockList());
        bundle.putStringArrayList("allow_list", popupModel.getAllowList());
        bundle.putString("enter_from", popupModel.getEnterFrom());
        // Wall-clock time when the Bundle is built, which for a delayed popup is the moment the
        // delay ran out.
        bundle.putLong("enter_time", System.currentTimeMillis());
        // The expiry key is written only for a positive value, so readers see it absent rather
        // than 0 when no expiry is set.
        if (popupModel.getTsExpireMs() > 0) {
            bundle.putLong("key_expire_time_ms", popupModel.getTsExpireMs());
        }
        // Priority is stored by the name DialogProperty gives for the numeric value, not as the
        // number itself.
        bundle.putString("key_priority", DialogProperty.getPriorityNameByValue(popupModel.getPriority()));
        bundle.putInt("is_force", popupModel.getIsForce());
        bundle.putBoolean("is_feedback", popupModel.getIsFeedbackPop());
        // Popups that are not forced, or that were already shown, go through the normal queue, and
        // any copy of the same id already queued is replaced. A forced popup shown for the first
        // time bypasses the queue through realShowDialog.
        if (WindowLocalStorage.hasShownPopup(popupModel.getPopupId()) ||
                popupModel.getIsForce() != 1) {
            if (DialogActivityManager.hasDialog(popupModel.getPopupId())) {
                DialogActivityManager.removeDialog(popupModel.getPopupId());
            }
            DialogActivityManager.enqueueDialog(LuckyDogFlexibleDialog.class, bundle);
        } else {
            LuckyDogLogger.i("LuckyDogFlexibleDialogManager", "enqueueFlexibleDialog force dialog poppid = " + popupModel.getPopupId());
            // The callback only logs. Nothing else reacts to the forced dialog showing, being
            // dismissed or failing to show.
            DialogActivityManager.realShowDialog(new DialogRequest(LuckyDogFlexibleDialog.class, bundle), new IDialogCallback() {
                @Override
                public void onShow() {
                    LuckyDogLogger.i("LuckyDogFlexibleDialogManager", "enqueueFlexibleDialog force dialog show");
                }

                @Override
                public void onDismiss() {
                    LuckyDogLogger.i("LuckyDogFlexibleDialogManager", "enqueueFlexibleDialog force dialog dismiss");
                }

                @Override
                public void onDialogNotShow() {
                    LuckyDogLogger.i("LuckyDogFlexibleDialogManager", "enqueueFlexibleDialog force dialog not show");
                }
            });
        }
    }


    /**
     * Sends at most one request per 5 seconds, measured on elapsedRealtime so wall-clock changes
     * do not affect it. Calls inside the window are dropped, not deferred, even when they carry a
     * different URL. The POST runs on the SDK executor. A non-empty err_tips in the JSON response
     * is shown as a toast, and any exception, including a JSON parse error, is only logged.
     */
    public static synchronized void ackSettingsPopup(final String callbackUrl) {
        LuckyDogLogger.i("LuckyDogFlexibleDialogManager", "ackSettingsPopupReq, callbackUrl = " + callbackUrl);

        if (TextUtils.isEmpty(callbackUrl)) {
            return;
        }
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        if (elapsedRealtime - lastAckTimeMs < 5 * 1000) {
            return;
        }
        // The timestamp is recorded before the request is even queued, so a failed request still
        // blocks the next 5 seconds.
        lastAckTimeMs = elapsedRealtime;
        LuckyDogSDKConfigManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = (String) NetworkWrapper.executePost(callbackUrl, (Map) null).body();
                    if (TextUtils.isEmpty(result)) {
                        LuckyDogLogger.i("LuckyDogFlexibleDialogManager", "callback response is null ");
                        return;
                    }
                    JSONObject obj = new JSONObject(result);
                    // err_no defaults to -1 when absent and is used only for logging; only
                    // err_tips decides whether a toast appears.
                    int errorCode = obj.optInt("err_no", -1);
                    String errorTips = obj.optString("err_tips");
                    LuckyDogLogger.i("LuckyDogFlexibleDialogManager", "errNo = " + errorCode + ", errTips = " + errorTips);
                    if (!TextUtils.isEmpty(errorTips)) {
                        ToastUtil.showToast(LuckyDogSDKConfigManager.getInstance().getAppContext(), errorTips);
                    }
                } catch (Exception e) {
                    LuckyDogLogger.e("LuckyDogFlexibleDialogManager", "callback request exception:" + e);
                }
            }
        });
    }

    /**
     * 打开弹窗跳转链接；目标为其他已知应用时，已安装则切端打开，否则打开或下载该应用
     */
    public static void openPopupSchema(final String schema) {
        // An empty or null link does nothing.
        if (TextUtils.isEmpty(schema)) {
            return;
        }
        Context context = LuckyDogSDKConfigManager.getInstance().getAppContext();
        Uri schemeUri = Uri.parse(schema);
        int appId = schemeAppIdMap.get(schemeUri.getScheme()) != null ?
                schemeAppIdMap.get(schemeUri.getScheme()) : 0;
        // Unknown schemes and links to the host app's own id open in place. Only a different,
        // known id goes through the install check below.
        if (appId == 0 || appId == LuckyDogApiConfigManager.INSTANCE.getAppId()) {
            LuckyDogSDK.openSchema(context, schema);
            return;
        }

        // For a known id, the installed check and the market fallback both use the package name
        // from getPackageNameForAppId.
        if (AppLaunchHelper.isAppInstalled(context, getPackageNameForAppId(appId))) {
            // 切端
            LuckyDogApiConfigManager.INSTANCE.openHostSchema(context, schema, null);
        } else {
            AppLaunchHelper.openAppMarket(context, getPackageNameForAppId(appId), true);
        }
    }

    /**
     * Returns the package name for an app id used in schemeAppIdMap, and an empty string for any
     * other id, including 0.
     */
    public static String getPackageNameForAppId(final int appId) {
        switch (appId) {
            case 13:
                return "com.ss.android.article.news";
            case 35:
                return "com.ss.android.article.lite";
            case 36:
                return "com.ss.android.auto";
            case 1319:
                return "com.sup.android.superb";
            case 10001:
                return "com.lemon.faceu";
            case 1161:
                return "com.ss.android.lark";
            case 3040:
                return "com.xs.fm";
            case 2329:
                return "com.ss.android.ugc.aweme.lite";
            case 150121:
                return "com.gorgeous.lite";
            case 1967:
                return "com.dragon.read";
            case 32:
                return "com.ss.android.article.video";
            case 1277:
                return "com.ss.android.ex.parent";
            case 1128:
                return "com.ss.android.ugc.aweme";
        }
        return "";
    }
}
