package com.ss.android.ugc.aweme.flowersdk.expose.api

/**
 * FlowerSdk 对外公开服务的公共接口
 */
interface FlowerService {
}
