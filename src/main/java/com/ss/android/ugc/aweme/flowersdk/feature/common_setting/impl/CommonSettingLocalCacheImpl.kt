/*
 * Keeps each settings type as one text file in the app cache directory, named common_setting_file_
 * plus the type plus .flower_cache_file, and types 2 and 3 also carry the session id. A write
 * replaces the whole file, and a read gives an empty string when the file is absent or unreadable.
 * Errors are logged, not thrown. clear deletes only the files that start with the type 2 and type
 * 3 prefixes and leaves the other types in place.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl

import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.SettingStore
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfo
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2
import java.io.File

class CommonSettingLocalCacheImpl : SettingStore {

    private val logger: Logger2? = HostServiceCenter.getService(Logger2::class.java)

    override fun putInt(setting: String, type: Int) {
        try {
            val file = File(getFilePath(getFileName(type)))
            if (!file.exists()) {
                file.createNewFile()
            }
            // writeText replaces any earlier content, so only the latest settings string for each
            // type is kept.
            file.writeText(setting)
        } catch (e: Exception) {
            logger?.warn(TAG, "Exception when store settings $e", e)
        }
    }

    override fun getString(type: Int): String {
        var settings = ""
        try {
            val file = File(getFilePath(getFileName(type)))
            if (!file.exists()) {
                return ""
            }
            settings = file.readText()
        } catch (e: Exception) {
            logger?.warn(TAG, "Exception when get settings $e", e)
        }
        return settings
    }

    override fun clear() {
        try {
            val dir = FlowerSdk.getContext()?.cacheDir?.path.toString()
            File(dir).listFiles()?.forEach {
                // This is only a prefix test on the name, so files for types such as 21 or 30 also
                // start with these prefixes and are deleted too.
                if (!it.name.startsWith(SESSION_FIX) && !it.name.startsWith(CHANNEL_SESSION_FIX)) return@forEach
                if (it.name.endsWith(".flower_cache_file")) {
                    it.delete()
                    logger?.debug(TAG, "delete file ${it.absolutePath}")
                }
            }
        } catch (e: Exception) {
            logger?.debug(TAG, "exception when clear cache file: $e")
        }
    }

    private fun getFileName(type: Int): String {
        val fileName = when (type) {
            //类型 2、3 的缓存文件名带上 sessionId
            2, 3 -> {
                // Adding the session id means a new session reads and writes its own file, while
                // other types map to a fixed name such as 5.flower_cache_file.
                val sessionId = HostServiceCenter.getService(HostInfo::class.java)?.sessionId ?: ""
                "" + type + "_" + sessionId + ".flower_cache_file"
            }
            else -> type.toString() + ".flower_cache_file"
        }
        return fileName
    }

    private fun getFilePath(fileName: String): String {
        return runCatching {
            val dir = FlowerSdk.getContext()?.cacheDir?.path
            "$dir/$PRE_FIX$fileName"
        }.onFailure {
            logger?.warn(TAG, "getFilePath failed! reason: ${it.message}", it)
        }.getOrDefault("")
    }

    companion object {
        private const val TAG = "BaseCommonSettingLocalCacheImpl"
        private const val PRE_FIX = "common_setting_file_"
        private const val SESSION_FIX = "common_setting_file_2"
        private const val CHANNEL_SESSION_FIX = "common_setting_file_3"
    }
}
