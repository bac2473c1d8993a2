/*
 * Declares a host CampaignDepend type flagged as required by NotNull.
 */
package com.ss.android.ugc.aweme.flowersdk.host

import com.ss.android.ugc.aweme.flowersdk.bullet.api.CampaignDepend

@NotNull
interface HostBulletService : CampaignDepend
