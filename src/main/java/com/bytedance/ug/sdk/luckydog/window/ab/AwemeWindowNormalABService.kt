/*
 * Implements the default DOG scheme of the dialog service, which always hands the request to the
 * SDK config manager, whatever the app id is.
 */
package com.bytedance.ug.sdk.luckydog.window.ab

import com.bytedance.ug.sdk.luckydog.api.window.IDialogRequest
import com.bytedance.ug.sdk.luckydog.base.ab.ABScheme
import com.bytedance.ug.sdk.luckydog.base.ab.ABSchemeType
import com.bytedance.ug.sdk.luckydog.base.adapter.ILuckyDogAdapterApi
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager
import com.bytedance.ug.sdk.luckydog.base.window.IAwemeWindowABService

@ABScheme(
    isDefault = true,
    schemeType = ABSchemeType.DOG
)
class AwemeWindowNormalABService : IAwemeWindowABService {
    override fun showDialog(
        adapter: ILuckyDogAdapterApi,
        dialogRequest: IDialogRequest,
        popUpId: String
    ): Boolean {
        // Here adapter and popUpId are unused, so the popup id never reaches the display call.
        return LuckyDogSDKConfigManager.getInstance().showDialog(dialogRequest)
    }
}
