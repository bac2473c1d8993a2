/*
 * Answers the bridge call "campaign.isAssistRegister" by reading the current user's account state
 * from the account service and returning it as two integer flags. The call replies through
 * onSuccess first and logs afterwards. Any Throwable from the account service is caught, logged
 * and turned into onFailure with code 0 and the exception message.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bridges

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.account.AccountProxyService
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2

/**
 * The annotation name and methodName must stay identical, since name reports methodName to the
 * bridge.
 */
@XBridgeMethod(biz = "flower", name = "campaign.isAssistRegister")
class CampaignAssistStatusMethod : XCoreBridgeMethod(), StatefulMethod {
    override val name: String
        get() = methodName
    override fun handle(
        params: XReadableMap,
        callback: com.bytedance.ies.xbridge.XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        try {
            // The assist-register check is made for the current user id, read from the same user
            // service that supplies the login flag.
            val isAssistRegisterCheck = AccountProxyService.userService().isAccountAssistRegister(AccountProxyService.userService().curUserId)
            val isLoginCheck : Boolean = AccountProxyService.userService().isLogin
            // Booleans go out as 1 or 0, not true or false: an assisted, logged-in user gives
            // isAssistRegister 1 and isLogin 1, with the message "success".
            onSuccess(callback,mapOf("isAssistRegister" to if(isAssistRegisterCheck) 1 else 0,"isLogin" to if(isLoginCheck) 1 else 0),"success")
            FlowerLogger2.debug("AssistMethod","get status  isAccountAssist ${if (isAssistRegisterCheck) 1 else 0}  is Login ${if (isLoginCheck) 1 else 0}")
        }catch (e :Throwable){
            FlowerLogger2.debug("AssistMethod","get status error ${e.message}")
            onFailure(callback,0,"unknown error ${e.message}")
        }

    }

    /**
     * The name getter reads this value at call time, so declaring it after the getter does not
     * matter.
     */
    private val methodName = "campaign.isAssistRegister"

    companion object
}
