package com.ss.android.ugc.aweme.flowersdk.host

import com.ss.android.ugc.aweme.flowersdk.bullet.api.BulletConfig

/**
 * bullet的配置委托到host
 */
@RequiredService
interface BulletDepend : BulletConfig
