/*
 * Implements the OLD_DOG scheme of the dialog service, choosing the display path from the app id
 * that the SDK config manager reports; every other app id gets exactly the default scheme's
 * behaviour.
 */
package com.bytedance.ug.sdk.luckydog.window.ab

import com.bytedance.ug.sdk.luckydog.api.window.IDialogRequest
import com.bytedance.ug.sdk.luckydog.base.ab.ABScheme
import com.bytedance.ug.sdk.luckydog.base.ab.ABSchemeType
import com.bytedance.ug.sdk.luckydog.base.adapter.ILuckyDogAdapterApi
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager
import com.bytedance.ug.sdk.luckydog.base.window.IAwemeWindowABService

@ABScheme(
    schemeType = ABSchemeType.OLD_DOG
)
class AwemeWindowAdapterABService : IAwemeWindowABService {
    override fun showDialog(
        adapter: ILuckyDogAdapterApi,
        dialogRequest: IDialogRequest,
        popUpId: String
    ): Boolean {
        // Only host app id 2329 routes the dialog through the adapter
        return if (LuckyDogSDKConfigManager.getInstance().getAppId() == 2329)
            // The adapter takes popUpId first and the request second, the reverse of this method's
            // parameter order, and its Boolean result is returned unchanged.
            adapter.showDialog(popUpId,dialogRequest)
        else
            LuckyDogSDKConfigManager.getInstance().showDialog(dialogRequest)
    }
}
