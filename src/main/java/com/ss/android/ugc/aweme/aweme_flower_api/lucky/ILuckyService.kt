/*
 * Contract of the plug-in sub-service that is told about each campaign page's lifecycle, and each
 * call names the page by its schema.
 */
package com.ss.android.ugc.aweme.aweme_flower_api.lucky

import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginSubService

/**
 * Page lifecycle of campaign containers, told to LuckyDog.
 */
interface ILuckyService : IFlowerPluginSubService {
    fun onPageCreate(schema: String)

    fun onPageDestroy(schema: String)

    fun onPageShow(schema: String)

    fun onPageHide(schema: String)
}
