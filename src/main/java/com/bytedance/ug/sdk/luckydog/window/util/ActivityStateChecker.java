/*
 * Decides whether a polled notification or dialog may appear on the current page, and whether
 * server settings block either kind there. The two poll checks first resolve the foreground
 * activity through findActiveActivity, then branch on the request's position: 3 requires the
 * page's class name in the allow list, 4 rejects it if it is in the block list, 5 requires the
 * feed tab, and any other value passes. On rejection they write a reason back onto the request for
 * the caller to read. The two server checks read the same static settings entry, pick the item
 * matching the host app id and test the page's class name against its list.
 */
package com.bytedance.ug.sdk.luckydog.window.util;

import android.app.Activity;

import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceManager;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager;
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService;
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService;
import com.bytedance.ug.sdk.luckydog.window.config.AppBlockItem;
import com.bytedance.ug.sdk.luckydog.window.config.NotificationBlockConfig;
import com.bytedance.ug.sdk.luckydog.window.dialog.DialogRequest;
import com.bytedance.ug.sdk.luckydog.window.notification.NotificationRequest;
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK;

import java.util.ArrayList;
import java.util.List;

public class ActivityStateChecker {


    //校验是否允许轮询通知显示
    public static boolean eligiblePollLetter(NotificationRequest notificationRequest) {
        // A null request is rejected before anything is logged or tagged, so no block reason is
        // recorded.
        if (notificationRequest == null) {
            LuckyDogLogger.i("WindowPollUtils", "eligiblePollLetter: notificationRequest is null");
            return false;
        }

        int position = notificationRequest.getPosition();

        // Without a live activity there is no page to test, so the request is rejected and, unlike
        // the list branches, no block reason is set.
        Activity activity = findActiveActivity();
        if (activity == null) {
            LuckyDogLogger.i("WindowPollUtils", "eligiblePollLetter: top activity is null");
            return false;
        }

        LuckyDogLogger.i("WindowPollUtils", "eligiblePollLetter: position: " + position + ", activity = " + activity + ", data = " + notificationRequest.getNotificationModel());

        // Allow-list mode: an empty or null list rejects every page. Example: list
        // [com.a.MainActivity] with com.a.DetailActivity in front gives false and reason
        // not_allowed; the match is on the full class name.
        if (position == 3) {
            ArrayList<String> allowList = notificationRequest.getAllowList();
            if (allowList == null || allowList.size() == 0) {
                LuckyDogLogger.i("WindowPollUtils", "eligiblePollLetter: allowList is null or size == 0");
                notificationRequest.setBlockReason("allow_list_null");
                return false;
            }
            boolean result = allowList.contains(activity.getComponentName().getClassName());
            LuckyDogLogger.i("WindowPollUtils", "eligiblePollLetter: allowList'size = " + allowList.size() + ", allowList = " + allowList + ", result = " + result);
            if (!result) {
                notificationRequest.setBlockReason("not_allowed");
            }
            return result;
        } else if (position == 4) {
            // Block-list mode treats an empty list the opposite way from allow-list mode: null or
            // empty lets every page through without tagging.
            ArrayList<String> blockList = notificationRequest.getBlockList();
            if (blockList == null || blockList.size() == 0) {
                LuckyDogLogger.i("WindowPollUtils", "eligiblePollLetter: blockList is null or size == 0");
                return true;
            }
            boolean result = !blockList.contains(activity.getComponentName().getClassName());
            LuckyDogLogger.i("WindowPollUtils", "eligiblePollLetter: blockList'size = " + blockList.size() + ", blockList = " + blockList + ", result = " + result);
            if (!result) {
                notificationRequest.setBlockReason("in_block");
            }
            return result;
        } else if (position == 5) {
            // Feed mode ignores the page and follows only whether the feed tab is currently
            // selected.
            boolean feedTabSelected = LuckyDogApiConfigManager.INSTANCE.isFeedTabSelected();
            LuckyDogLogger.i("WindowPollUtils", "eligiblePollLetter, feedTabSelected = " + feedTabSelected);
            if (!feedTabSelected) {
                notificationRequest.setBlockReason("not_in_feed");
            }
            return LuckyDogApiConfigManager.INSTANCE.isFeedTabSelected();
        } else {
            // Positions other than 3, 4 and 5 skip all page checks and are always eligible.
            return true;
        }

    }
    //校验是否允许轮询弹窗显示
    public static boolean eligiblePollDialog(DialogRequest dialogRequest) {
        // Same decision table as eligiblePollLetter, but each rejection branch tags the request
        // three ways with its own code: the status is shifted right by the code, the code is added
        // to the displayed positions, and the reason text goes through setRedirectUrl. Codes are 8
        // for a missing allow list, 9 for a page not allowed, 10 for a blocked page and 11 for the
        // feed tab not selected.
        if (dialogRequest == null) {
            LuckyDogLogger.i("WindowPollUtils", "eligiblePollDialog: dialogRequest is null");
            return false;
        }

        int position = dialogRequest.getPosition();

        Activity activity = findActiveActivity();
        // Rejected without any of the code tagging below; only the popup id is logged.
        if (activity == null) {
            LuckyDogLogger.i("WindowPollUtils", "eligiblePollDialog: top activity is null, id = " + dialogRequest.getPopupId());
            return false;
        }

        LuckyDogLogger.i("WindowPollUtils", "eligiblePollDialog: position: " + position + ", data = " + dialogRequest.getData() + ", activity = " + activity);

        if (position == 3) {
            ArrayList<String> allowList = dialogRequest.getAllowList();
            if (allowList == null || allowList.size() == 0) {
                LuckyDogLogger.i("WindowPollUtils", "eligiblePollDialog: allowList is null or size == 0");
                // Example: a status of 0x300 becomes 0x3 after the shift by 8.
                dialogRequest.setStatus(dialogRequest.getStatus() >> 8);
                dialogRequest.addDisplayedPosition(8);
                dialogRequest.setRedirectUrl("allowed_list_null");
                return false;
            }
            boolean result = allowList.contains(activity.getComponentName().getClassName());
            LuckyDogLogger.i("WindowPollUtils", "eligiblePollDialog: allowList'size = " + allowList.size() + ", allowList = " + allowList + ", result = " + result);
            if (!result) {
                dialogRequest.setStatus(dialogRequest.getStatus() >> 9);
                dialogRequest.addDisplayedPosition(9);
                dialogRequest.setRedirectUrl("not_allowed");
            }
            return result;
        } else if (position == 4) {
            ArrayList<String> blockList = dialogRequest.getBlockList();
            // An empty block list passes with no status change.
            if (blockList == null || blockList.size() == 0) {
                LuckyDogLogger.i("WindowPollUtils", "eligiblePollDialog: blockList is null or size == 0");
                return true;
            }
            boolean result = !blockList.contains(activity.getComponentName().getClassName());
            LuckyDogLogger.i("WindowPollUtils", "eligiblePollDialog: blockList'size = " + blockList.size() + ", blockList = " + blockList + ", result = " + result);
            if (!result) {
                dialogRequest.setStatus(dialogRequest.getStatus() >> 10);
                dialogRequest.addDisplayedPosition(10);
                dialogRequest.setRedirectUrl("in_block");

            }
            return result;
        } else if (position == 5) {
            boolean feedTabSelected = LuckyDogApiConfigManager.INSTANCE.isFeedTabSelected();
            LuckyDogLogger.i("WindowPollUtils", "eligiblePollDialog, feedTabSelected = " + feedTabSelected);
            if (!feedTabSelected) {
                dialogRequest.setStatus(dialogRequest.getStatus() >> 11);
                dialogRequest.addDisplayedPosition(11);
                dialogRequest.setRedirectUrl("not_in_feed");
            }
            return LuckyDogApiConfigManager.INSTANCE.isFeedTabSelected();
        } else {
            return true;
        }

    }

    /**
     * 根据服务端配置,判断当前页面是否拦截弹窗
     */
    public static boolean dialogBlockByServer(Activity activity) {
        // Here true means blocked, so a missing activity keeps the dialog hidden; the poll checks
        // reach the same outcome by returning false.
        if(activity == null){
            return true;
        }

        List<String> popupBlockList = null;
        // If the settings service or config is missing, the list stays null and the method falls
        // through to returning false, so nothing is blocked.
        ILuckyDogSettingsService settingsService = ABServiceManager.get(ILuckyDogSettingsService.class);
        if(settingsService != null){
            NotificationBlockConfig notificationBlockConfig = settingsService.getSettingsByKey(ILuckyDogCommonSettingsService.Channel.STATIC, "data.common_info.notification_config", NotificationBlockConfig.class);
            if(notificationBlockConfig != null  && notificationBlockConfig.getNotificationBlockList() != null){
                for(AppBlockItem appBlockItem : notificationBlockConfig.getNotificationBlockList()){
                    if(appBlockItem == null){
                        continue;
                    }
                    // The host app id is compared as a string; the first matching non-null item
                    // wins and later items with the same id are never read. Example: app id 1234
                    // matches an item whose app id is "1234".
                    if(String.valueOf(LuckyDogApiConfigManager.INSTANCE.getAppId()).equals(appBlockItem.getAppId())){
                        popupBlockList = appBlockItem.getPopupBlockList();
                        break;
                    }
                }
            }
        }
        // A matching item with an empty popup list also blocks nothing.
        if(popupBlockList == null || popupBlockList.size() == 0){
            LuckyDogLogger.i("WindowPollUtils","dialogBlockByServer: blockList is null or size is 0");
            return false;
        }

        LuckyDogLogger.i("WindowPollUtils","dialogBlockByServer, blockList's size = " + popupBlockList.size() + ", blockList = " + popupBlockList);

        // Exact, case-sensitive match on the full class name of the given activity.
        return popupBlockList.contains(activity.getComponentName().getClassName());
    }
    /**
     * 根据服务端配置,判断当前页面是否拦截通知
     */
    public static boolean notificationBlockByServer(Activity activity) {
        // Mirrors dialogBlockByServer over the same settings entry, but reads the item's letter
        // block list instead of its popup block list.
        if(activity == null){
            return true;
        }

        List<String> letterBlockList = null;
        ILuckyDogSettingsService settingsService = ABServiceManager.get(ILuckyDogSettingsService.class);
        if(settingsService != null){
            NotificationBlockConfig notificationBlockConfig = settingsService.getSettingsByKey(ILuckyDogCommonSettingsService.Channel.STATIC, "data.common_info.notification_config", NotificationBlockConfig.class);
            if(notificationBlockConfig != null  && notificationBlockConfig.getNotificationBlockList() != null){
                for(AppBlockItem appBlockItem : notificationBlockConfig.getNotificationBlockList()){
                    if(appBlockItem == null){
                        continue;
                    }
                    if(String.valueOf(LuckyDogApiConfigManager.INSTANCE.getAppId()).equals(appBlockItem.getAppId())){
                        letterBlockList = appBlockItem.getLetterBlockList();
                        break;
                    }
                }
            }
        }

        if(letterBlockList == null || letterBlockList.size() == 0){
            LuckyDogLogger.i("WindowPollUtils","notificationBlockByServer, blockList is null or size is 0");
            return false;
        }

        LuckyDogLogger.i("WindowPollUtils","notificationBlockByServer, blockList's size = " + letterBlockList.size() + ", blockList = " + letterBlockList);

        return letterBlockList.contains(activity.getComponentName().getClassName());
    }

    /**
     * Walks the lifecycle stack from its last element backwards and returns the first entry that
     * is non-null and not finishing. Example: stack [A, B] with B finishing returns A. If the
     * stack is empty or every entry is skipped, the result of LifecycleSDK.getTopActivity() is
     * returned unchecked, and the checks above still test it for null.
     */
    public static Activity findActiveActivity() {
        Activity[] activityStack = LifecycleSDK.getActivityStack();
        int lastIndex = activityStack.length - 1;
        int i = 0;
        while (i <= lastIndex) {
            Activity activity = activityStack[lastIndex - i];
            if (activity == null || activity.isFinishing()) {
                i++;
            } else {
                return activity;
            }
        }
        return LifecycleSDK.getTopActivity();
    }
}
