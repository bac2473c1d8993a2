/*
 * Schedules, queues and displays popups rendered with Lynx. A PopupModel enters through
 * scheduleLynxDialog, which either posts a delayed task on the shared main handler until the
 * model's show time or enqueues at once. enqueueLynxDialog flattens the model into a Bundle and
 * either shows a forced, not-yet-shown popup directly or hands the bundle to
 * DialogActivityManager's queue. realShowLynxDialog takes a DialogRequest, checks the schema's
 * embedded url against an authority service, and routes it to a popup over the active
 * FragmentActivity or to a full Lynx page. The two static volatile fields track the current popup
 * attempt; realShowLynxPopup sets them and resetLynxPopupStatus clears them on close or load
 * failure.
 */
package com.bytedance.ug.sdk.luckydog.window.dialog;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.ug.sdk.luckycat.service.ILuckyCatLynxPopupService;
import com.bytedance.ug.sdk.luckycat.service.ILynxPopupCallback;
import com.bytedance.ug.sdk.luckycat.service.tiger.IAuthorityCheckService;
import com.bytedance.ug.sdk.luckydog.api.callback.IDialogCallback;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager;
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogLocalStorage;
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager;
import com.bytedance.ug.sdk.luckydog.api.window.DialogProperty;
import com.bytedance.ug.sdk.luckydog.base.window.model.PopupModel;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.window.util.ActivityStateChecker;
import com.bytedance.ug.sdk.luckydog.window.events.WindowEventHelper;
import com.bytedance.ug.sdk.luckydog.window.events.WindowLocalStorage;
import com.bytedance.ug.sdk.service.UgServiceMgr;
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyDogLynxDialogManager {

    private static final String TAG = "LuckyDogLynxDialogManager";

    /**
     * Class name of the activity the current popup was shown over: emptied when an attempt starts,
     * set once an active activity is found, and nulled on reset. Being volatile, a write on one
     * thread is visible to reads on others.
     */
    public static volatile String topActivityName;

    /**
     * Set true at the start of every realShowLynxPopup call; within this class it is cleared only
     * through resetLynxPopupStatus.
     */
    public static volatile boolean lynxPopupShowing;

    /**
     * Clears both tracking fields; the popup callbacks call it on load failure and on close,
     * before the popup is destroyed.
     */
    public static void resetLynxPopupStatus() {
        topActivityName = null;
        lynxPopupShowing = false;
        LuckyDogLogger.i(TAG, "resetLynxPopupStatus");
    }

    /**
     * A null model is ignored; otherwise the popup is enqueued now or after a delay computed from
     * its show timestamp.
     */
    public static void scheduleLynxDialog(final PopupModel model) {
        if (model == null) {
            return;
        }

        // 计算延迟时间
        long currentTimeStamp = TimeManager.inst().getCurrentTimeStamp();
        // A non-positive current time is treated as unusable, so the popup is dropped instead of
        // being shown at once or scheduled against it.
        if (currentTimeStamp <= 0) {
            LuckyDogLogger.i(TAG, "currentTime is less than 0, value is " + currentTimeStamp);
            return;
        }

        // Example: tsShowMs 10000 and a current time of 7000 give timeDiff 3000, so the enqueue
        // runs 3000 ms later; a show time at or before now gives timeDiff <= 0 and enqueues
        // immediately.
        long timeDiff = model.getTsShowMs() - currentTimeStamp;
        LuckyDogLogger.i(TAG, "currentTime= " + currentTimeStamp + ", timeDiff= " + timeDiff);
        if (timeDiff > 0) {
            // 延迟将Lynx弹窗加入队列，先取消同一弹窗之前的延迟任务
            Runnable runnable = LuckyDogDialogManager.delayedTasks.get(model.getPopupId());
            // delayedTasks is keyed by popup id, so without removing the old runnable a
            // rescheduled popup would fire twice and be enqueued twice.
            if (runnable != null) {
                LuckyDogDialogManager.mainHandler.removeCallbacks(runnable);
            }

            runnable = new Runnable() {
                @Override
                public void run() {
                    enqueueLynxDialog(model);
                }
            };
            LuckyDogDialogManager.delayedTasks.put(model.getPopupId(), runnable);

            // The runnable runs enqueueLynxDialog on the handler's thread, so a delayed popup is
            // flattened and queued only when its time comes.
            LuckyDogDialogManager.mainHandler.postDelayed(runnable, timeDiff);
        } else {
            enqueueLynxDialog(model);
        }
    }

    /**
     * A null model is logged with id -1 and then ignored.
     */
    public static void enqueueLynxDialog(final PopupModel model) {
        LuckyDogLogger.i(TAG,
                "enqueueLynxDialog, popup_id= " + (model == null ? -1L : model.getPopupId()));

        if (model == null) {
            return;
        }

        // Every field is copied under string keys; realShowLynxPopup and realShowLynxPage read
        // title, sub_title, button_text, pic_url, schema, extra, popup_key, reward_amount and
        // reward_unit back by these exact keys, so renaming one here empties that field in their
        // JSON.
        Bundle bundle = new Bundle();
        bundle.putString("key_lynx_schema", model.getLynxSchema());
        bundle.putLong("popup_id", model.getPopupId());
        bundle.putInt("popup_type", model.getPopupType());
        bundle.putString("title", model.getTitle());
        bundle.putString("sub_title", model.getSubTitle());
        bundle.putString("button_text", model.getButton());
        bundle.putStringArrayList("button_bg_color", model.getButtonBgColor());
        bundle.putString("button_bg_url", model.getButtonBgUrl());
        bundle.putString("bg_color", model.getBgColor());
        bundle.putString("close_color", model.getCloseColor());
        bundle.putBoolean("hide_close", model.isHideCloseBtn());
        bundle.putString("callback_url", model.getCallbackUrl());
        // A model without a reward stores empty strings for both amount and unit rather than
        // leaving the keys absent.
        bundle.putString("reward_amount", model.getReward() != null ? model.getReward().getAmount() : "");
        bundle.putString("reward_unit", model.getReward() != null ? model.getReward().getUnit() : "");
        bundle.putString("pic_url", model.getPicUrl());
        bundle.putString("schema", model.getSchema());
        bundle.putBoolean("forbid_landscape", model.isForbidLandscape());
        // key_scene is 2 only when position is 2; any other position, for example 0 or 1, stores
        // 0, while the raw position is kept separately under "position".
        bundle.putInt("key_scene", model.getPosition() == 2 ? 2 : 0);
        bundle.putStringArrayList("key_position_url", model.getPosUrl());
        bundle.putInt("position", model.getPosition());
        bundle.putStringArrayList("block_list", model.getBlockList());
        bundle.putStringArrayList("allow_list", model.getAllowList());
        // A zero or negative expiry leaves the key out of the bundle instead of storing a
        // non-positive value.
        if (model.getTsExpireMs() > 0) {
            bundle.putLong("key_expire_time_ms", model.getTsExpireMs());
        }
        // Priority is stored as its name, converted from the model's numeric value by
        // DialogProperty.
        bundle.putString("key_priority", DialogProperty.getPriorityNameByValue(model.getPriority()));
        bundle.putString("extra", model.getExtra());
        bundle.putString("popup_key", model.getPopupKey());
        bundle.putString("scene", model.getScene());
        bundle.putBoolean("not_show_once", model.notShowOnce());
        bundle.putBoolean("tiny_enqueue", model.getTinyEnqueue());
        bundle.putBoolean("is_tiny", model.getIsTiny());
        bundle.putString("enter_from", model.getEnterFrom());
        // enter_time is the wall clock at enqueue time, so for a delayed popup it is when the
        // posted runnable ran, not when the model arrived; a retry re-enqueues the same bundle and
        // keeps this value.
        bundle.putLong("enter_time", System.currentTimeMillis());
        bundle.putInt("is_force", model.getIsForce());
        bundle.putBoolean("is_feedback", model.getIsFeedbackPop());

        // A popup with is_force 1 that is not yet recorded as shown bypasses the queue and is
        // shown directly with a callback that only logs; a forced popup already recorded, or any
        // non-forced one, goes to the queue instead.
        if (!WindowLocalStorage.hasShownPopup(model.getPopupId()) && model.getIsForce() == 1) {
            LuckyDogLogger.i(TAG, "enqueueLynxDialog force dialog poppid = " + model.getPopupId());
            DialogActivityManager.realShowDialog(new DialogRequest(LuckyDogFlexibleDialog.class, bundle), new IDialogCallback() {
                @Override
                public void onShow() {
                    LuckyDogLogger.i(TAG, "enqueueLynxDialog force dialog show");
                }

                @Override
                public void onDismiss() {
                    LuckyDogLogger.i(TAG, "enqueueLynxDialog force dialog dismiss");
                }

                @Override
                public void onDialogNotShow() {
                    LuckyDogLogger.i(TAG, "enqueueLynxDialog force dialog not show");
                }
            });
        } else {
            // Any dialog already held for this popup id is removed first, so the fresh bundle is
            // what gets enqueued.
            if (DialogActivityManager.hasDialog(model.getPopupId())) {
                DialogActivityManager.removeDialog(model.getPopupId());
            }

            DialogActivityManager.enqueueLynxDialog(bundle);
        }
    }

    /**
     * Open dialog in lynx engine: as a lynx popup when the schema is a popup schema,
     * otherwise as a lynx page.
     */
    public static boolean realShowLynxDialog(DialogRequest request, IDialogCallback callback) {
        // A null request notifies the callback of not showing; a schema that fails the authority
        // check returns false without invoking the callback.
        if (request != null) {
            LuckyDogLogger.i(TAG, "realShowLynxDialog is called, request = " + request);
            String lynxSchema = request.getLynxSchema();
            if (!isInSafeAuthorityList(lynxSchema)) {
                LuckyDogLogger.i(TAG, "realShowLynxDialog, schema is not in safe authority list");
                return false;
            }
            ILuckyCatLynxPopupService service = UgServiceMgr.get(ILuckyCatLynxPopupService.class);
            // When the popup service is missing or rejects the schema as a popup schema, the
            // request falls through to a full Lynx page.
            if (service != null && service.isPopupSchema(lynxSchema)) {
                return realShowLynxPopup(request, callback);
            } else {
                return realShowLynxPage(request);
            }
        } else {
            LuckyDogLogger.i(TAG, "realShowLynxDialog, request is null");
            DialogActivityManager.notifyDialogNotShow(callback);
            return false;
        }
    }

    /**
     * The page address is read from the schema's surl query parameter, falling back to url; for
     * example a schema whose url parameter decodes to an https address with host h passes scheme
     * https and authority h to the check service.
     */
    private static boolean isInSafeAuthorityList(String lynxSchema) {
        try {
            Uri uri = Uri.parse(lynxSchema);
            IAuthorityCheckService authorityCheckService = UgServiceMgr.get(IAuthorityCheckService.class);
            // With no check service registered, every schema is allowed through.
            if (authorityCheckService == null) {
                LuckyDogLogger.i(TAG,
                        "isInSafeAuthorityList, authorityCheckService is null");
                return true;
            }

            String url = uri.getQueryParameter("surl");
            if (TextUtils.isEmpty(url)) {
                url = uri.getQueryParameter("url");
            }
            // A schema carrying neither surl nor url is rejected.
            if (TextUtils.isEmpty(url)) {
                LuckyDogLogger.i(TAG, "isInSafeAuthorityList, url is null or empty");
                return false;
            } else {
                LuckyDogLogger.i(TAG, "isInSafeAuthorityList, url = " + url);
                Uri surl = Uri.parse(url);

                final String authority = surl.getAuthority();
                final String scheme = surl.getScheme();
                LuckyDogLogger.i(TAG,
                        "isInSafeAuthorityList is called, authority = " + authority + ", scheme = " + scheme);
                return authorityCheckService.isInSafeAuthorityList(scheme, authority);
            }

        } catch (Exception ex) {
            LuckyDogLogger.e(TAG, ex.getLocalizedMessage(), ex);
        }
        return false;
    }

    private static boolean realShowLynxPopup(final DialogRequest dialogRequest, final IDialogCallback callback) {
        // Emptied first so that, during an attempt, the field holds a real name only after an
        // active activity has been found.
        topActivityName = "";
        lynxPopupShowing = true;
        LuckyDogLogger.i(TAG, "realShowLynxPopup is called");

        if (dialogRequest != null && dialogRequest.getData() != null) {
            LuckyDogLogger.i(TAG, "realShowLynxPopup data 数据不为空 : " + dialogRequest.getData().toString());
        }
        Activity topActivity = ActivityStateChecker.findActiveActivity();
        if (topActivity == null) {
            LuckyDogLogger.i(TAG, "realShowLynxPopup, top activity is null");
            DialogActivityManager.notifyDialogNotShow(callback);
            return false;
        }
        // Recorded before the request null check, so even a rejected null request leaves the
        // activity name set.
        topActivityName = topActivity.getComponentName().getClassName();

        if (dialogRequest == null) {
            LuckyDogLogger.i(TAG, "realShowLynxPopup, dialogRequest is null");
            DialogActivityManager.notifyDialogNotShow(callback);
            return false;
        }

        ILuckyCatLynxPopupService service = UgServiceMgr.get(ILuckyCatLynxPopupService.class);
        if (service == null) {
            LuckyDogLogger.i(TAG, "realShowLynxPopup, ILuckyCatLynxPopupService is null");
            DialogActivityManager.notifyDialogNotShow(callback);
            return false;
        }

        LuckyDogLogger.i(TAG, "realShowLynxPopup, appvisible = " + LifecycleSDK.isAppVisible() + ", activity = " + topActivity);
        // The popup needs a visible app, a top activity that is a FragmentActivity (showPopup
        // takes one) and not finishing; otherwise the callback hears not-shown and false is
        // returned.
        if (LifecycleSDK.isAppVisible() && topActivity instanceof FragmentActivity && !topActivity.isFinishing()) {
            LuckyDogLogger.i(TAG, "realShowLynxPopup, fits all condition");
            // popupData is added to initData only after all its puts succeed, so a JSONException
            // or a null bundle leaves initData as an empty object rather than half filled.
            JSONObject initData = new JSONObject();
            Bundle data = dialogRequest.getData();
            if (data != null) {
                try {
                    JSONObject popupData = new JSONObject();
                    popupData.put("title", data.getString("title", ""));
                    popupData.put("sub_title", data.getString("sub_title", ""));
                    popupData.put("button_text", data.getString("button_text", ""));
                    popupData.put("pic_url", data.getString("pic_url", ""));
                    popupData.put("schema", data.getString("schema", ""));
                    popupData.put("extra", data.getString("extra", ""));
                    popupData.put("popup_key", data.getString("popup_key", ""));
                    JSONObject rewardData = new JSONObject();
                    rewardData.put("amount_text", data.getString("reward_amount", ""));
                    rewardData.put("unit_text", data.getString("reward_unit", ""));
                    popupData.put("reward", rewardData);
                    initData.put("popupData", popupData);
                } catch (JSONException ex) {
                    LuckyDogLogger.e(TAG, ex.getLocalizedMessage(), ex);
                }
            }
            // The result of showPopup is returned directly; later outcomes arrive only through the
            // callbacks below, which report show, retry, fall back or destroy the popup.
            return service.showPopup((FragmentActivity) topActivity, dialogRequest.getLynxSchema(), initData, new ILynxPopupCallback() {
                @Override
                public void onStartLoad() {
                    LuckyDogLogger.i(TAG,
                            "realShowLynxPopup, onStartLoad = " + dialogRequest.getPopupId());
                }

                @Override
                public void onLoadSucceed() {
                    LuckyDogLogger.i(TAG,
                            "realShowLynxPopup, onLoadSucceed = " + dialogRequest.getPopupId());
                }

                @Override
                public void onLoadFailed(int i, String s) {
                    LuckyDogLogger.e(TAG,
                            "realShowLynxPopup, errorCode = " + i +
                                    ", errorMsg = " + s + ", lynxschema = " + dialogRequest.getLynxSchema());
                    // Status is reset and the popup destroyed with false before choosing between
                    // retry and fallback.
                    resetLynxPopupStatus();
                    DialogActivityManager.destroyLynxPopup(false);

                    if (i == 91006 || i == 91005 || i == 91007) {
                        // 加载资源失败，把弹窗重新加到队列里进行重试
                        LuckyDogLogger.i(TAG,
                                "realShowLynxPopup, retry show lynx popup, id = " + dialogRequest.getPopupId() +
                                        ", data = " + dialogRequest.getData());
                        Bundle data = dialogRequest.getData();
                        // The bundle is re-enqueued unchanged, including its original enter_time,
                        // even when it is null; the retry event is reported only when the bundle
                        // exists.
                        DialogActivityManager.enqueueLynxDialog(data);
                        if (data != null) {
                            WindowEventHelper.reportRetryLynxPopup(dialogRequest.getPopupId(), data.getString("sub_title", ""),
                                    data.getString("popup_key", ""), i);
                        }
                    } else {
                        // 其他Lynx错误，上报失败埋点
                        WindowEventHelper.reportPopLynxFailure(dialogRequest.getPopupId(), dialogRequest.getTitle(), dialogRequest.getPopupKey());
                        // 尝试预加载图片后显示原生弹窗
                        if (dialogRequest.getData() != null) {
                            Bundle bundle = dialogRequest.getData();
                            // Only bundles with popup_type 2 fall back to a native dialog after
                            // images preload; the return skips notifyDialogNotShow, so the
                            // callback is not told of failure on that path.
                            if (bundle.getInt("popup_type") == 2) {
                                LuckyDogLogger.i(TAG, "realShowLynxPopup, try convert native dialog, id = "
                                        + dialogRequest.getPopupId() + ", data = " + bundle);
                                DialogActivityManager.preloadImageThenShow(dialogRequest, null);
                                return;
                            }
                        }

                        DialogActivityManager.notifyDialogNotShow(callback);
                    }
                }

                @Override
                public void onShow() {
                    LuckyDogLogger.i(TAG,
                            "realShowLynxPopup, onShow = " + dialogRequest.getPopupId());
                    LuckyDogLogger.i(TAG, "realShowLynxPage, not show once is " + dialogRequest.isNotShowOnce());
                    // Recording the id unless not_show_once is set lets
                    // WindowLocalStorage.hasShownPopup return true later, which stops a forced
                    // popup from being shown directly again in enqueueLynxDialog.
                    if (!dialogRequest.isNotShowOnce()) {
                        WindowLocalStorage.INSTANCE.recordShownPopupId(dialogRequest.getPopupId());
                    }
                    WindowEventHelper.reportPopShow(dialogRequest.getPopupId(), dialogRequest.getTitle(), dialogRequest.getPopupKey(),
                            dialogRequest.getEnterFrom(), dialogRequest.getEnterTime(), dialogRequest.getForceFlag());
                    // The queue hears of the show only after the popup reports onShow, not when
                    // showPopup returns.
                    DialogActivityManager.notifyDialogShow();
                }

                @Override
                public void onHide() {
                    LuckyDogLogger.i(TAG,
                            "realShowLynxPopup, onHide = " + dialogRequest.getPopupId());
                }

                @Override
                public void onClose(int i) {
                    LuckyDogLogger.i(TAG,
                            "realShowLynxPopup, closeType = " + i + ", lynxschema = " + dialogRequest.getLynxSchema());
                    // Close mirrors load failure: status is reset first, then the popup is
                    // destroyed, here with true.
                    resetLynxPopupStatus();
                    DialogActivityManager.destroyLynxPopup(true);
                }
            }, true);
        } else {
            DialogActivityManager.notifyDialogNotShow(callback);
            return false;
        }
    }

    /**
     * Unlike the popup path, the show event, the shown-id record and notifyDialogShow all happen
     * before the page is opened, so they occur even when openLynxPageWithInitData returns false.
     */
    private static boolean realShowLynxPage(final DialogRequest dialogRequest) {
        if (dialogRequest == null) {
            LuckyDogLogger.i(TAG, "realShowLynxPage, dialogRequest is null");
            return false;
        }

        WindowEventHelper.reportPopShow(dialogRequest.getPopupId(), dialogRequest.getTitle(), dialogRequest.getPopupKey(),
                dialogRequest.getEnterFrom(), dialogRequest.getEnterTime(), dialogRequest.getForceFlag());
        LuckyDogLogger.i(TAG, "realShowLynxPage, not show once is " + dialogRequest.isNotShowOnce());
        if (!dialogRequest.isNotShowOnce()) {
            WindowLocalStorage.INSTANCE.recordShownPopupId(dialogRequest.getPopupId());
        }
        LuckyDogLogger.i(TAG, "realShowLynxPage is called, data = " + dialogRequest.getData());
        // Builds the same initData layout as realShowLynxPopup, so a key change must be made in
        // both places to keep popup and page data matching.
        JSONObject initData = new JSONObject();
        Bundle data = dialogRequest.getData();
        if (data != null) {
            try {
                JSONObject popupData = new JSONObject();
                popupData.put("title", data.getString("title", ""));
                popupData.put("sub_title", data.getString("sub_title", ""));
                popupData.put("button_text", data.getString("button_text", ""));
                popupData.put("pic_url", data.getString("pic_url", ""));
                popupData.put("schema", data.getString("schema", ""));
                popupData.put("extra", data.getString("extra", ""));
                popupData.put("popup_key", data.getString("popup_key", ""));
                JSONObject rewardData = new JSONObject();
                rewardData.put("amount_text", data.getString("reward_amount", ""));
                rewardData.put("unit_text", data.getString("reward_unit", ""));
                popupData.put("reward", rewardData);
                initData.put("popupData", popupData);
            } catch (JSONException ex) {
                LuckyDogLogger.e(TAG, ex.getLocalizedMessage(), ex);
            }
        }
        DialogActivityManager.notifyDialogShow();
        // The page opens with the application context from the SDK config, not an activity, and
        // its boolean result is the method's result.
        return LuckyDogApiConfigManager.INSTANCE.openLynxPageWithInitData(LuckyDogSDKConfigManager.getInstance().getAppContext(), dialogRequest.getLynxSchema(), initData);
    }
}
