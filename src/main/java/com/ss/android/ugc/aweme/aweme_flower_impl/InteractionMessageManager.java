/*
 * Limits how often an interaction message may be sent. Each limit is keyed by the given uid, the
 * current user's id and the nickname. The last allowed send time, in whole seconds since boot, is
 * kept in a process-wide map. canSendMessage both checks the limit and records the send.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl;

import android.os.SystemClock;

import com.bytedance.ies.abmock.ConfigCenter;
import com.ss.android.ugc.aweme.account.AccountProxyService;
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2;

import java.util.HashMap;
import java.util.Map;

public enum InteractionMessageManager {
    INSTANCE;

    private Map<String, Long> messageMap = new HashMap<>();

    public boolean canSendMessage(String uid, String nickName) {
        long currentSeconds = SystemClock.elapsedRealtime() / 1000;
        // The three parts are joined with no separator, so the key is their plain concatenation.
        String key = uid + AccountProxyService.userService().getCurUserId() + nickName;
        if (messageMap.containsKey(key)) {
            Long lastTime = messageMap.get(key);
            long interval = 2 * 60;
            try {
                // The interval comes from config as a string of seconds; if the read or the parse
                // throws, the 120-second default stays.
                interval = Long.parseLong((String) ConfigCenter.getInstance().getValueByKey("campaign_post_interaction_interval", true));
            } catch (Throwable throwable) {
                FlowerLogger2.INSTANCE.getLogger().error("InteractionMessageManager", "get time from service error" + throwable.getMessage(), null);
            }
            // Example: last send at 1000, now 1100, interval 120 gives 100 < 120, so the send is
            // refused and the stored time is left unchanged.
            if (lastTime != null && currentSeconds - lastTime < interval) {
                FlowerLogger2.INSTANCE.getLogger().warn("InteractionMessageManager", "send message time outuid" + uid + "name" + nickName + interval, null);
                return false;
            }
        }
        // Only allowed sends reach this line, so refused attempts never push the window forward.
        messageMap.put(key, currentSeconds);
        return true;
    }
}
