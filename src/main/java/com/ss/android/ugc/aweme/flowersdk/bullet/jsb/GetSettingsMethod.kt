/*
 * Answers a page's request for campaign settings. SettingsKeysParams is read from the bridge
 * parameters, and all three key lists must be present. Each bit of settingType then selects a
 * group: 1 static, 2 personal, 4 polling. For each selected group, loadSettings fetches that
 * group's JSONObject from CommonSettingServiceImpl for the activity id. It trims the object to the
 * requested dotted key paths through pickSettingKeys and copySettingPath, or keeps all of it when
 * the list is empty, and converts it to a map with Gson. The maps are returned in one result under
 * staticSettings, personalSettings and pollSettings.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.mt.protector.impl.GsonProtectorUtils
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.google.gson.Gson
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.SettingsKeysParams
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CommonSettingServiceImpl
import org.json.JSONObject

@XBridgeMethod(biz = "flower", name = "campaign.getSettings")
class GetSettingsMethod : XCoreBridgeMethod(), StatefulMethod {
    override val name: String = "campaign.getSettings"
    /**
     * Log tag passed to every FlowerLogger call in this class.
     */
    private val settingsTag = "CampaignSettingMethod"

    override val access: com.bytedance.ies.xbridge.XBridgeMethod.Access
        get() = Access.PROTECT

    override fun handle(
        params: XReadableMap,
        callback: com.bytedance.ies.xbridge.XBridgeMethod.Callback,
        type: XBridgePlatformType,
    ) {

        // Collects one entry per loaded group; it is also handed to the parameter failure below,
        // where it is still empty.
        val resultMap = mutableMapOf<String, Any>()
        val settingsKeysParams = SettingsKeysParams.fromParams(params)

        //参数合法性检查
        val checkOK =
            (settingsKeysParams.personalSettingsKeys != null && settingsKeysParams.staticSettingsKeys != null && settingsKeysParams.pollingSettingsKeys != null)

        // All three lists are required even when settingType selects only one group, so a page
        // asking for static settings alone must still send the other two lists, possibly empty.
        if (checkOK.not()) {
            onFailure(
                callback,
                -3,
                "Value did not match expected type",
                resultMap
            )
            FlowerLogger.log(settingsTag, "the param is illegal")
            return
        }

        FlowerLogger.log(
            settingsTag,
            "the activity id is : ${settingsKeysParams.activityId}, " +
                    "the setting type is : ${settingsKeysParams.settingType}, " +
                    "the static settingsKeys is: ${settingsKeysParams.staticSettingsKeys} " +
                    "the personal settings keys is : ${settingsKeysParams.personalSettingsKeys} " +
                    "the polling settings keys is ${settingsKeysParams.pollingSettingsKeys}"
        )

        //load 业务方静态配置
        if ((1 and settingsKeysParams.settingType) != 0) {

            // Bits are tested independently: settingType 5 (1 or 4) loads the static and polling
            // groups and leaves out personal settings.
            settingsKeysParams.staticSettingsKeys?.let {
                val result = loadSettings(
                    1, settingsKeysParams.activityId,
                    it, true
                )
                resultMap.put("staticSettings", result)
            }

        }

        //load 用户个人配置
        if ((2 and settingsKeysParams.settingType) != 0) {

            settingsKeysParams.personalSettingsKeys?.let {
                val result = loadSettings(
                    2, settingsKeysParams.activityId,
                    it, true
                )
                resultMap.put("personalSettings", result)
            }
        }
        //load 业务方动态配置
        if ((4 and settingsKeysParams.settingType) != 0) {
            settingsKeysParams.pollingSettingsKeys?.let {
                // The polling group is requested from the settings service as type 3, even though
                // its bit in settingType is 4.
                val result = loadSettings(
                    3, settingsKeysParams.activityId,
                    it, true
                )
                resultMap.put("pollSettings", result)
            }

        }

        //交互类型检查
        if (settingsKeysParams.settingType != 0 &&
            (settingsKeysParams.settingType and 1) == 0 &&
            (settingsKeysParams.settingType and 2) == 0 &&
            (settingsKeysParams.settingType and 4) == 0
        ) {
            // Reached only when settingType is non-zero but has none of bits 1, 2 and 4, for
            // example 8, so no group was loaded above; settingType 0 skips this and succeeds with
            // an empty map.
            onFailure(
                callback,
                -3,
                "unknow type" + settingsKeysParams.settingType,
                mutableMapOf()
            );
            return
        }

        FlowerLogger.log(settingsTag, "the data size is : ${resultMap.size}")
        onSuccess(callback, resultMap, "success");
    }

    /**
     * Looks up clz in a ContextProviderFactory nested inside this method's factory first, and
     * falls back to the outer factory when there is no nested one or it has no instance of clz.
     */
    override fun <T : Any> provideContext(clz: Class<T>): T? {
        return contextProviderFactory?.provideInstance(ContextProviderFactory::class.java)
            ?.provideInstance(clz) ?: contextProviderFactory?.provideInstance(clz)
    }

    //加载配置项，如果keys 为 emptyList，则获取全部配置信息
    private fun loadSettings(
        type: Int,
        activityId: String,
        keys: List<String>,
        getDefaultIfNull: Boolean
    ): MutableMap<String, Any> {

        // Returns only the requested paths when keys is non-empty, the whole group when keys is
        // empty and getDefaultIfNull is true, and an empty map otherwise or when the service gives
        // no JSON. The JSON is written out as a string and parsed back by Gson into an untyped
        // map, so numbers come back in Gson's default form for such maps.
        var resultMap = mutableMapOf<String, Any>()
        if (keys.isNotEmpty()) {
            //这个方案会丢失类型
            val jsonObject: JSONObject? =
                CommonSettingServiceImpl.getSettingsInfo(type, activityId)
            if (jsonObject != null) {
                resultMap.putAll(
                    GsonProtectorUtils.fromJson(
                        Gson(),
                        pickSettingKeys(jsonObject, keys),
                        MutableMap::class.java
                    )
                            as Map<String, Any>
                )
            }
        } else if (getDefaultIfNull) {
            val jsonObject: JSONObject? =
                CommonSettingServiceImpl.getSettingsInfo(type, activityId)
            if (jsonObject != null) {
                resultMap.putAll(
                    GsonProtectorUtils.fromJson(
                        Gson(),
                        jsonObject.toString(),
                        MutableMap::class.java
                    ) as Map<String, Any>
                )
            }
        }

        return resultMap
    }

    //给定 settings 中的一些key path，返回这个key path组成的json 树
    private fun pickSettingKeys(json: JSONObject, paths: List<String>): String {
        // Example: paths a.b and c over {a:{b:1,x:2},c:3,d:4} give {a:{b:1},c:3}; a path whose
        // segments are missing adds nothing.
        val result = JSONObject()
        paths.forEach {
            val keys = it.split(".")
            copySettingPath(json, result, keys, 0)
        }
        return result.toString()
    }

    private fun copySettingPath(
        from: JSONObject,
        to: JSONObject,
        keys: List<String>,
        index: Int
    ): JSONObject {

        if (index > keys.size - 1) {
            return to
        }

        val key = keys[index]

        //end of keys
        if (keys.size - 1 == index) {
            // Last segment: the value is copied whole, whatever its type; opt gives null for a
            // missing key, so nothing is written then.
            val value = from.opt(key)
            if (value != null) {
                to.put(key, value)
            }
        } else {
            // Middle segment: descends only when the value is an object. Reusing the branch
            // already in to lets paths a.b and a.c merge into one a object instead of the second
            // put replacing the first.
            val subTree = from.optJSONObject(key)
            if (subTree != null) {
                val subTreeClone = to.optJSONObject(key) ?: JSONObject()
                to.put(key, copySettingPath(subTree, subTreeClone, keys, index + 1))
            }
        }
        return to
    }

    /**
     * No state to release.
     */
    override fun release() {}
}
