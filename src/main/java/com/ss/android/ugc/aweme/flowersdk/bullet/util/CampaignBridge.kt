/*
 * Sends campaign events into the Bullet container under the campaign name. Reports campaign
 * features as enabled from the host dependency's isDebug flag, or false when no dependency is
 * registered.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util

import com.bytedance.ies.bullet.core.BulletAbility
import com.bytedance.ies.bullet.core.kit.bridge.IEvent
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager

object CampaignBridge {
    fun dispatchEvent(event: IEvent) {
        BulletAbility("campaign").dispatchEvent("campaign", event)
    }

    fun isCampaignEnabled() = CampaignServiceManager.INSTANCE.campaignDepend?.isDebug() ?: false

    /**
     * The flag a failed resource load is reported with: the failure came from the loader itself.
     */
    object DefaultErrorCode {
        fun errorCode(): Boolean = true
    }
}
