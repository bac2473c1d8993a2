/*
 * Registers a new TokenUnionListener with LuckyDogSDK so that its token callbacks reach this
 * module.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.union

import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK

object TokenUnionInitHelper {

    /**
     * 注册数据联盟监听
     * */
    fun registerTokenListener() {
        LuckyDogSDK.addTokenInitListener(TokenUnionListener())

    }

}
