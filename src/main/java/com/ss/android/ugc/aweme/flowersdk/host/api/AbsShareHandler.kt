/*
 * Base for share handlers that route URLs and also handle a bridge call carrying
 * OpenAppParamModel.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

import android.content.Context
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.OpenAppParamModel

abstract class AbsShareHandler : UrlRouter {

    abstract fun handleBridgeCall(context: Context, paramModel: OpenAppParamModel): Boolean
}
