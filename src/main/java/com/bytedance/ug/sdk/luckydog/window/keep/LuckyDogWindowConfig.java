/*
 * Implements ILuckyDogWindowConfig mostly as a thin layer that logs a call and forwards it to
 * static managers for window data, popups, dialogs, notifications and feedback. Two methods build
 * dialog arguments themselves. showLowUpdateDialog reads a low_update settings entry and enqueues
 * a forced-update dialog when the app's update version code is below that entry's minimum.
 * createDialogRequest copies a PopupModel into a Bundle and wraps it in a DialogRequest for the
 * flexible dialog. Before each builds its dialog, any dialog DialogActivityManager already holds
 * under the same popup id is removed, so the new one replaces it.
 */
package com.bytedance.ug.sdk.luckydog.window.keep;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.bytedance.sdk.bridge.js.JsBridgeManager;
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceManager;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager;
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService;
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogEventHelper;
import com.bytedance.ug.sdk.luckydog.api.window.ColdPopupModel;
import com.bytedance.ug.sdk.luckydog.api.window.DialogProperty;
import com.bytedance.ug.sdk.luckydog.api.window.IDialogRequest;
import com.bytedance.ug.sdk.luckydog.base.window.model.PopupModel;
import com.bytedance.ug.sdk.luckydog.api.window.WindowData;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.base.window.CancelDataModel;
import com.bytedance.ug.sdk.luckydog.base.window.ILuckyDogWindowConfig;
import com.bytedance.ug.sdk.luckydog.window.bridge.DialogQueueIsEmptyBridge;
import com.bytedance.ug.sdk.luckydog.window.bridge.ShowH5DialogActionBridge;
import com.bytedance.ug.sdk.luckydog.window.config.UpdatePopupInfo;
import com.bytedance.ug.sdk.luckydog.window.dialog.DialogActivityManager;
import com.bytedance.ug.sdk.luckydog.window.dialog.DialogRequest;
import com.bytedance.ug.sdk.luckydog.window.dialog.LuckyDogDialogManager;
import com.bytedance.ug.sdk.luckydog.window.dialog.LuckyDogFlexibleDialog;
import com.bytedance.ug.sdk.luckydog.window.dialog.LuckyDogLowUpdateDialog;
import com.bytedance.ug.sdk.luckydog.window.dialog.LuckyDogLynxDialogManager;
import com.bytedance.ug.sdk.luckydog.window.events.WindowDataManager;
import com.bytedance.ug.sdk.luckydog.window.feedback.FeedbackUtils;
import com.bytedance.ug.sdk.luckydog.window.notification.LuckyDogNotificationManager;
import com.bytedance.ug.sdk.luckydog.window.notification.NotificationActivityManager;

import org.json.JSONObject;

public class LuckyDogWindowConfig implements ILuckyDogWindowConfig {

    /**
     * Only logs which class loader classes loaded this implementation and the interface. The
     * Throwable catch keeps construction from failing if that lookup throws, for example when
     * getClassLoader returns null for a bootstrap-loaded class.
     */
    public LuckyDogWindowConfig() {
        try {
            String implClassLoaderName = getClass().getClassLoader().getClass().getName();
            String apiClassLoaderName = ILuckyDogWindowConfig.class.getClassLoader().getClass().getName();
            LuckyDogLogger.i(TAG, "implClassLoaderName: "+implClassLoaderName);
            LuckyDogLogger.i(TAG, "apiClassLoaderName: "+apiClassLoaderName);
        } catch (Throwable e) {
            LuckyDogLogger.e(TAG, e.getLocalizedMessage(), e);
        }

    }

    /**
     * Static, so it is set when the class initializes, before the constructor that logs with it
     * runs, even though it is declared later.
     */
    private static final String TAG = "LuckyDogWindowConfig";

    @Override
    public void onShowData(WindowData data) {
        LuckyDogLogger.i(TAG, "onShowData is called");
        WindowDataManager.onShowData(data);
    }

    @Override
    public void onProcessPopupDialog(ColdPopupModel coldPopupModel, PopupModel popupModel, CancelDataModel cancelDataModel, String sessionId) {
        LuckyDogLogger.i(TAG, "onProcessPopupDialog is called");
        LuckyDogDialogManager.processPopupDialog(coldPopupModel, popupModel, cancelDataModel, sessionId);
    }

    @Override
    public void checkShowColdPopup() {
        LuckyDogDialogManager.checkShowColdPopup();
    }

    @Override
    public void checkShowFlexibleDialog() {
        LuckyDogDialogManager.checkShowPopupDialog();
    }

    @Override
    public void tryShowDialog(final boolean isDelayShow) {
        LuckyDogLogger.i(TAG, "tryShowDialog is called, isDelayShow = " + isDelayShow);
        // True defers the decision to a scheduled check, and false asks the dialog manager to try
        // showing right away.
        if (isDelayShow) {
            DialogActivityManager.scheduleShowCheck();
        } else {
            DialogActivityManager.tryShowDialog();
        }
    }

    @Override
    public void checkShowNotification() {
        LuckyDogLogger.i(TAG, "checkShowNotification is called");
        LuckyDogNotificationManager.checkShowNotification();
    }

    @Override
    public void tryShowNotification() {
        LuckyDogLogger.i(TAG, "tryShowNotification is called");
        NotificationActivityManager.tryShowNotification();
    }

    @Override
    public void registerBridgeV3(WebView webView, Lifecycle lifecycleOwner) {
        // With a null WebView nothing is registered, including the luckycatCanShowDialog event
        // below.
        if (webView == null) {
            return;
        }

        JsBridgeManager.INSTANCE.registerJsBridgeWithWebView(new DialogQueueIsEmptyBridge(), webView);
        JsBridgeManager.INSTANCE.registerJsBridgeWithWebView(new ShowH5DialogActionBridge(), webView);

        JsBridgeManager.INSTANCE.registerJsEvent("luckycatCanShowDialog", "protected");
    }

    /**
     * 展示低版本强更通知
     *
     * @return true - 展示成功 false -展示失败
     */
    @Override
    public boolean showLowUpdateDialog() {

        // Returns false in three cases: there is no app context, there is no low_update settings
        // entry, or the version check below fails.
        Context context = LuckyDogSDKConfigManager.getInstance().getAppContext();
        if (context == null) {
            LuckyDogLogger.i(TAG, "showLowUpdateDialog(), context is null");
            return false;
        }

        UpdatePopupInfo updatePopupInfo = getLowUpdateModel();
        if (updatePopupInfo == null) {
            return false;
        }

        int updateVersionCode = LuckyDogApiConfigManager.INSTANCE.getUpdateVersionCode();
        int minSupportVersion = updatePopupInfo.getMinSupportVersion();
        LuckyDogLogger.i(TAG, "showLowUpdateDialog(), minSupportVersion = "+minSupportVersion+", updateVersionCode = "+updateVersionCode);


        // 当前app版本低于最低支持版本号
        if (updateVersionCode != 0 && updateVersionCode < minSupportVersion) {

            Bundle dataArgs = new Bundle();
            // The forced-update dialog always uses popup id 0, the same id used in the receive
            // event and in the removal below.
            dataArgs.putLong("popup_id", 0);
            dataArgs.putString("title", updatePopupInfo.getTitle());
            dataArgs.putString("sub_title", updatePopupInfo.getContent());
            dataArgs.putString("button_text", updatePopupInfo.getBtnText());
            dataArgs.putBoolean("forbid_landscape", true);
            dataArgs.putString("key_priority", DialogProperty.Priority.Default.name());
            dataArgs.putString("enter_from", "low_version");
            dataArgs.putLong("enter_time", System.currentTimeMillis());

            LuckyDogEventHelper.sendPopupReceiveEvent(0, updatePopupInfo.getTitle(), "low_update_dialog", "low_version", 0);

            // Drops any dialog already held under id 0, so repeated calls replace the update
            // dialog instead of adding more.
            if (DialogActivityManager.hasDialog(0)) {
                DialogActivityManager.removeDialog(0);
            }
            DialogActivityManager.enqueueDialog(LuckyDogLowUpdateDialog.class, dataArgs);

            return true;
        } else {
            return false;
        }

    }

    private UpdatePopupInfo getLowUpdateModel() {
        // Reads the STATIC channel key data.common_info.low_update as an UpdatePopupInfo, and
        // returns null when no settings service is registered.
        ILuckyDogSettingsService settingsService = ABServiceManager.get(ILuckyDogSettingsService.class);
        if (settingsService != null) {
            return settingsService.getSettingsByKey(ILuckyDogCommonSettingsService.Channel.STATIC, "data.common_info.low_update", UpdatePopupInfo.class);
        }
        return null;
    }

    @Override
    public void dialogEnqueueShow(PopupModel model) {
        // A null model is logged and dropped instead of being passed to the manager.
        if (model == null) {
            LuckyDogLogger.i(TAG, "dialogEnqueueShow(), popupModel is null");
            return;
        }
        LuckyDogLynxDialogManager.enqueueLynxDialog(model);
    }

    @Override
    public IDialogRequest createDialogRequest(PopupModel model) {
        // The model must not be null, because its getters are called without a check.
        Bundle dataArgs = new Bundle();
        dataArgs.putString("key_lynx_schema", model.getLynxSchema());
        dataArgs.putLong("popup_id", model.getPopupId());
        dataArgs.putInt("popup_type", model.getPopupType());
        dataArgs.putString("title", model.getTitle());
        dataArgs.putString("sub_title", model.getSubTitle());
        dataArgs.putString("button_text", model.getButton());
        dataArgs.putStringArrayList("button_bg_color", model.getButtonBgColor());
        dataArgs.putString("button_bg_url", model.getButtonBgUrl());
        dataArgs.putString("bg_color", model.getBgColor());
        dataArgs.putString("close_color", model.getCloseColor());
        dataArgs.putBoolean("hide_close", model.isHideCloseBtn());
        dataArgs.putString("callback_url", model.getCallbackUrl());
        // A missing reward stores empty strings for both amount and unit, not nulls.
        dataArgs.putString("reward_amount", model.getReward() != null ? model.getReward().getAmount() : "");
        dataArgs.putString("reward_unit", model.getReward() != null ? model.getReward().getUnit() : "");
        dataArgs.putString("pic_url", model.getPicUrl());
        dataArgs.putString("schema", model.getSchema());
        dataArgs.putBoolean("forbid_landscape", model.isForbidLandscape());

        // Scene is 2 only for position 2 and 0 otherwise. For example, position 1 gives scene 0
        // and position 2 gives scene 2; the raw position is also stored below.
        dataArgs.putInt("key_scene", model.getPosition() == 2 ? 2 : 0);

        dataArgs.putStringArrayList("key_position_url", model.getPosUrl());

        dataArgs.putInt("position", model.getPosition());

        dataArgs.putStringArrayList("block_list", model.getBlockList());
        dataArgs.putStringArrayList("allow_list", model.getAllowList());

        // 弹窗到期时间
        if (model.getTsExpireMs() > 0) {
            dataArgs.putLong("key_expire_time_ms", model.getTsExpireMs());
        }
        // Turns the model's numeric priority into a priority name through DialogProperty.
        dataArgs.putString("key_priority", DialogProperty.getPriorityNameByValue(model.getPriority()));
        dataArgs.putString("extra", model.getExtra());
        dataArgs.putString("popup_key", model.getPopupKey());
        dataArgs.putString("scene", model.getScene());
        dataArgs.putBoolean("not_show_once", model.notShowOnce());
        dataArgs.putBoolean("tiny_enqueue", model.getTinyEnqueue());
        dataArgs.putBoolean("is_tiny", model.getIsTiny());
        dataArgs.putString("enter_from", model.getEnterFrom());

        // Removes any dialog held under this popup id. The request is only returned, not enqueued,
        // so the caller decides when it enters the queue.
        if (DialogActivityManager.hasDialog(model.getPopupId())) {
            DialogActivityManager.removeDialog(model.getPopupId());
        }

        return new DialogRequest(LuckyDogFlexibleDialog.class, dataArgs);
    }

    @Override
    public void handleFeedback(JSONObject feedbackData) {
        FeedbackUtils.INSTANCE.handleFeedbackData(feedbackData);
    }
}
