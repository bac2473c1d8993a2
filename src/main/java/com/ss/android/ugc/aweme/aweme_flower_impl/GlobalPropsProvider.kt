/*
 * Builds per-container props for Flower pages. It finds the page URI, reads its surl query
 * parameter, and puts the LuckyDog inject settings for that URL under DOG_SETTINGS_DATA. Any
 * missing piece (container, URI, service or surl) yields an empty map.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import android.net.Uri
import android.text.TextUtils

import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogService
import com.bytedance.ug.sdk.service.UgServiceMgr
import com.ss.android.ugc.aweme.aweme_flower_api.bullet.IFlowerBulletDependManager

import java.util.HashMap

class GlobalPropsProvider : IFlowerBulletDependManager.IGlobalPropsDepend {
    override fun createExtraProps(providerFactory: ContextProviderFactory): MutableMap<String, Any> {
        val bulletContainer = providerFactory.provideInstance(IBulletContainer::class.java)
        if (bulletContainer != null) {
            var uri: Uri? = bulletContainer.processingUri
            // When the container has no processing URI, the factory's Uri is used instead. If that
            // Uri has a non-empty url query parameter, the URL it holds replaces it, so surl is
            // then read from the wrapped page address rather than from the outer scheme.
            if (uri == null) {
                uri = providerFactory.provideInstance(Uri::class.java)!!
                val flowerUrl = uri.getQueryParameter("url")
                if (!TextUtils.isEmpty(flowerUrl)) {
                    uri = Uri.parse(flowerUrl)
                }
            }

            if (uri == null) {
                return HashMap<String, Any>()
            }

            val service: ILuckyDogService? = UgServiceMgr.get(ILuckyDogService::class.java)
            if (service != null) {
                val result = HashMap<String, Any>()
                var url: String? = uri.getQueryParameter("surl")
                // An empty or absent surl returns the empty map without asking the service.
                if (TextUtils.isEmpty(url)) {
                    return result
                } else {
                    val settingsBean = service.getDogInjectSettingsByUrl(url)
                    result.put("DOG_SETTINGS_DATA", settingsBean!!)
                }
                return result
            } else {
                return HashMap()
            }

        } else {
            return HashMap()
        }
    }
}
