/*
 * Receives popup data and runs all of its work on the SDK executor. Cold-start popup URLs are each
 * requested in their own task. Normal popups are persisted through WindowLocalStorage and then
 * replayed from storage, and cancel lists withdraw pending ones. checkShowPopupDialog dispatches
 * each stored popup id at most once per process, using shownPopupIds. It sends types 2 and 3 to
 * the Lynx manager and all others to FlexibleDialogManager. The public mainHandler and
 * delayedTasks are shared with FlexibleDialogManager, so cancelPopup can remove a delayed show by
 * popup id.
 */
package com.bytedance.ug.sdk.luckydog.window.dialog;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.mt.protector.impl.GsonProtectorUtils;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.network.NetworkWrapper;
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogLocalStorage;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogEventHelper;
import com.bytedance.ug.sdk.luckydog.api.window.ColdPopupModel;
import com.bytedance.ug.sdk.luckydog.base.window.model.PopupModel;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.base.window.CancelDataModel;
import com.bytedance.ug.sdk.luckydog.window.events.WindowLocalStorage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class LuckyDogDialogManager {

    // 已经显示过的弹窗id
    private static final Set<Long> shownPopupIds = new HashSet<>();

    /**
     * Delayed show tasks posted here run on the main thread.
     */
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending show task per popup id. It is written from executor or download-callback threads and
     * read by cancelPopup, hence the concurrent map.
     */
    public final static Map<Long, Runnable> delayedTasks = new ConcurrentHashMap<>();

    // 处理并展示弹窗
    public static void processPopupDialog(final ColdPopupModel coldPopupModel, final PopupModel popupModel, final CancelDataModel cancelDataModel, final String enterFrom) {
        LuckyDogLogger.i("LuckyDogDialogManager", "onProcessPopupDialog is called");

        // The three steps run in order within one task. Cold requests only start their own tasks,
        // though, so their responses can arrive after the cancellations below have already run.
        LuckyDogSDKConfigManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 冷启弹窗
                onRequestColdPopup(coldPopupModel);

                // 普通弹窗
                onShowPopup(popupModel, enterFrom);

                // 取消指定的弹窗
                cancelPopupsFromModel(cancelDataModel);
            }
        });
    }

    // 检测冷启弹窗，有则显示
    public static void checkShowColdPopup() {
        LuckyDogLogger.i("LuckyDogDialogManager", "checkShowColdPopup is called");

        LuckyDogSDKConfigManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ColdPopupModel coldPopupModel = WindowLocalStorage.getColdPopup();
                if (coldPopupModel != null) {
                    // The stored cold popup is cleared right after its requests are started,
                    // whatever their outcome, so a later check does not request it again.
                    onRequestColdPopup(coldPopupModel);
                    WindowLocalStorage.clearColdPopup();
                }
            }
        });
    }

    // 显示单个弹窗
    private static void onShowPopup(PopupModel popupModel, String enterFrom) {
        LuckyDogLogger.i("LuckyDogDialogManager", "onShowPopup is called");

        // Popups with a missing or non-positive id are ignored entirely, with no storage and no
        // event.
        if (popupModel != null && popupModel.getPopupId() > 0) {
            // The popup is persisted before the show check, so checkShowPopupDialog reads it back
            // from storage; enterFrom is set first so the stored copy carries it.
            popupModel.setEnterFrom(enterFrom);
            WindowLocalStorage.addPopup2Set(GsonProtectorUtils.toJson(new Gson(), popupModel));

            // 上报弹窗接收事件
            if (!TextUtils.equals("polling_settings", enterFrom)) {
                LuckyDogEventHelper.sendPopupReceiveEvent(popupModel.getPopupId(), popupModel.getTitle(), popupModel.getPopupKey(), enterFrom, popupModel.getIsForce());
            }
            checkShowPopupDialog();
        }
    }

    public static void checkShowPopupDialog() {
        LuckyDogLogger.i("LuckyDogDialogManager", "checkShowPopupDialog is called");
        LuckyDogSDKConfigManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Iteration follows the stored set's insertion order, so older stored popups are
                // dispatched first.
                LinkedHashSet<PopupModel> oSet = WindowLocalStorage.getPopupSet();
                if (oSet != null && !oSet.isEmpty()) {
                    for (PopupModel tempModel : oSet) {
                        LuckyDogLogger.i("LuckyDogDialogManager", "checkShowPopupDialog= " + tempModel);

                        if (tempModel == null) {
                            continue;
                        }

                        // The id is marked before dispatch, so later checks skip it even while its
                        // show is still delayed or its picture is downloading. The set is a plain
                        // HashSet that is touched only from executor tasks in this class.
                        if (shownPopupIds.contains(tempModel.getPopupId())) {
                            continue;
                        }

                        shownPopupIds.add(tempModel.getPopupId());
                        showPopupDialog(tempModel);
                    }
                }
            }
        });
    }

    private static void showPopupDialog(PopupModel popupModel) {
        LuckyDogLogger.i("LuckyDogDialogManager", "showPopupDialog is called, popupmodel = " + popupModel);
        // Types 2 and 3 take the Lynx path; every other type, including unknown ones, takes the
        // flexible dialog path.
        if (popupModel.getPopupType() == 3 || popupModel.getPopupType() == 2) {
            LuckyDogLynxDialogManager.scheduleLynxDialog(popupModel);
        } else {
            FlexibleDialogManager.showPopup(popupModel);
        }
    }

    /**
     * A null model or a null id list cancels nothing.
     */
    private static void cancelPopupsFromModel(CancelDataModel cancelDataModel) {
        if (cancelDataModel == null) {
            return;
        }
        ArrayList<Long> popIds = cancelDataModel.getCancelPopupIds();
        if (popIds == null) {
            return;
        }
        for (Long id : popIds) {
            cancelPopup(id);
        }
    }

    // 取消弹窗
    public static void cancelPopup(final long popupId) {
        LuckyDogSDKConfigManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (delayedTasks.containsKey(popupId)) {
                    Runnable task = delayedTasks.get(popupId);
                    if (task != null) {
                        mainHandler.removeCallbacks(task);
                    }
                    delayedTasks.remove(popupId);
                }
                WindowLocalStorage.removePopup(popupId);
                DialogActivityManager.removeDialog(popupId);
            }
        });
    }

    // 请求冷启弹窗
    private static void onRequestColdPopup(final ColdPopupModel coldPopupModel) {
        LuckyDogLogger.i("LuckyDogDialogManager", "onRequestColdPopup is called, coldPopupModel = " + coldPopupModel);
        if (coldPopupModel == null) {
            return;
        }
        final ArrayList<ColdPopupModel.ColdDataInfo> coldPopups = coldPopupModel.getColdPopups();
        if (coldPopups != null && coldPopups.size() > 0) {
            for (final ColdPopupModel.ColdDataInfo coldInfo : coldPopups) {
                if (coldInfo == null || TextUtils.isEmpty(coldInfo.getActivityUrl())) {
                    continue;
                }
                // 每个冷启请求单独异步执行
                LuckyDogSDKConfigManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = NetworkWrapper.executePostAddTag(coldInfo.getActivityUrl(), new JSONObject(), true).body();
                            if (TextUtils.isEmpty(result)) {
                                LuckyDogLogger.i("LuckyDogDialogManager", "coldPopup response is null ");
                                return;
                            }
                            JSONObject obj = new JSONObject(result);
                            int errorCode = obj.optInt("err_no", -1);
                            LuckyDogLogger.i("LuckyDogDialogManager", "errNo = " + errorCode + ", errTips = " + obj.optString("err_tips") + ", url = " + coldInfo.getActivityUrl());
                            JSONObject data = obj.optJSONObject("data");
                            LuckyDogLogger.i("LuckyDogDialogManager", "onRequestColdPopup, data = " + data);
                            if (errorCode == 0 && data != null) {
                                PopupModel popupModel = new Gson().fromJson(data.toString(), PopupModel.class);
                                LuckyDogLogger.i("LuckyDogDialogManager", "onRequestColdPopup, popupModel = " + popupModel);
                                if (popupModel != null && popupModel.getPopupId() > 0) {
                                    LuckyDogEventHelper.sendPopupReceiveEvent(popupModel.getPopupId(), popupModel.getTitle(), popupModel.getPopupKey(), "cold_start", popupModel.getIsForce());
                                    // A popup that is not cold-start is stored and replayed
                                    // through checkShowPopupDialog, so it gets the once-per-id
                                    // check. A cold-start popup goes straight to showPopupDialog,
                                    // bypassing storage and shownPopupIds.
                                    if (!popupModel.isColdStart()) {
                                        LuckyDogLogger.i("LuckyDogDialogManager", "onRequestColdPopup, isColdStart = false, save dialog data to local");
                                        WindowLocalStorage.addPopup2Set(new Gson().toJson(popupModel));
                                        checkShowPopupDialog();
                                    } else {
                                        LuckyDogLogger.i("LuckyDogDialogManager", "onRequestColdPopup, isColdStart = true");
                                        showPopupDialog(popupModel);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LuckyDogLogger.e("LuckyDogDialogManager", "coldPopup request exception:" + e, e);
                        }
                    }
                });
            }
        }
    }
}
