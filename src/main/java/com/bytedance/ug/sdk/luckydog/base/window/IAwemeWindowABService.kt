/*
 * Declares the dialog-display contract, tagged as a DIALOG-type service with ColdLaunch effect
 * time, which the two scheme classes below implement with different routing.
 */
package com.bytedance.ug.sdk.luckydog.base.window

import com.bytedance.ug.sdk.luckydog.api.window.IDialogRequest
import com.bytedance.ug.sdk.luckydog.base.ab.ABService
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceEffectTime
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceType
import com.bytedance.ug.sdk.luckydog.base.ab.IABService
import com.bytedance.ug.sdk.luckydog.base.adapter.ILuckyDogAdapterApi

@ABService(
    serviceType = ABServiceType.DIALOG,
    effectTime = ABServiceEffectTime.ColdLaunch
)
interface IAwemeWindowABService : IABService {
    /**
     * Only the adapter route uses popUpId; the default scheme ignores it, so the returned Boolean
     * comes from whichever display call the implementation picks.
     */
    fun showDialog(adapter: ILuckyDogAdapterApi, dialogRequest: IDialogRequest, popUpId: String): Boolean
}
