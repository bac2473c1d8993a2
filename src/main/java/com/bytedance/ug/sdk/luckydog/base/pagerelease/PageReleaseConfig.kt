/*
 * Turns a JSON config into page-release settings: an enable flag, a memory polling interval, a
 * memory-warning strategy, per-scene strategies for when other pages appear, and per-path
 * page-hide strategies. Until applyConfig runs, every field holds its default (false, 0,
 * default-built strategies, empty map). Each applyConfig call replaces every field, and missing
 * keys become zeros or empty objects rather than errors. The three query methods read only
 * memoryPollingInterval and pageHideStrategies, so pageReleaseEnable must be checked separately by
 * callers.
 */
package com.bytedance.ug.sdk.luckydog.base.pagerelease

import org.json.JSONObject

class PageReleaseConfig {

    /**
     * 是否开启页面释放功能
     */
    var pageReleaseEnable = false
        private set

    /**
     * 内存定时检测间隔时间
     */
    var memoryPollingInterval = 0
        private set

    /**
     * 内存警告释放策略
     */
    var memoryWarningStrategy = CommonPageReleaseStrategy()
        private set

    /**
     * 其他页面出现释放策略
     */
    var otherPageAppearStrategy = OtherPageAppearStrategy()
        private set

    /**
     * 页面隐藏释放策略
     */
    var pageHideStrategies = HashMap<String, PageHideStrategy>()
        private set

    fun applyConfig(config: JSONObject) {
        // Only the integer 1 enables; a missing key or any other number disables.
        pageReleaseEnable = config.optInt("page_release_enable") == 1
        memoryPollingInterval = parseMemoryPollingInterval(config)
        memoryWarningStrategy = parseMemoryWarningStrategy(config)
        otherPageAppearStrategy = parseOtherPageAppearStrategy(config)
        pageHideStrategies = parsePageHideStrategies(config)
    }

    /**
     * 判断是否存在可以释放的页面
     */
    fun hasReleasablePages(): Boolean {
        // A non-positive interval means no polling, so nothing counts as releasable whatever the
        // strategies say. This includes the 0 that results when memory_checker_setting is missing.
        if (memoryPollingInterval <= 0) {
            return false
        }
        // Keeps the paths whose strategy does not report release as disabled; the result is true
        // if at least one path remains.
        val pageHideStrategies = pageHideStrategies.filterValues { !it.isReleaseDisabled() }
        return pageHideStrategies.isNotEmpty()
    }

    /**
     * 判断其他页面hide释放策略中是否存在开启的
     */
    fun hasEnabledPageHide(): Boolean {
        if (pageHideStrategies.isEmpty()) {
            return false
        }
        // True when at least one path's strategy has other-page-appear release enabled.
        val pageHideStrategies = pageHideStrategies.filterValues { it.isOtherPageAppearEnabled() }
        return pageHideStrategies.isNotEmpty()
    }

    /**
     * 判断指定路径是否支持其他页面出现时释放
     */
    fun shouldReleasePage(path: String): Boolean {
        // An empty path never matches any strategy.
        if (pageHideStrategies.isEmpty() || path.isNullOrEmpty()) {
            return false
        }
        // Matching is on the exact key, so at most one entry survives. For example, with {"/a":
        // enabled}, "/a" gives true and "/a/b" gives false.
        val pageHideStrategies =
            pageHideStrategies
                .filter { it.key == path }
                .filterValues { it.isOtherPageAppearEnabled() }
        return pageHideStrategies.isNotEmpty()
    }

    /**
     * 处理内存检测的轮询间隔
     */
    private fun parseMemoryPollingInterval(config: JSONObject): Int {
        val memoryCheckerSetting = config.optJSONObject("memory_checker_setting")
        // A missing object and a missing key both yield 0, which hasReleasablePages treats as
        // disabled.
        return memoryCheckerSetting?.optInt("memory_polling_interval", 0) ?: 0
    }

    /**
     * 处理内存警告释放策略
     */
    private fun parseMemoryWarningStrategy(config: JSONObject): CommonPageReleaseStrategy {
        // A missing block parses as an empty object, so every strategy and threshold becomes 0.
        val memoryWarningStrategies = config.optJSONObject("memory_warning_strategy") ?: JSONObject()
        return parseMemoryStrategy(memoryWarningStrategies)
    }

    /**
     * 解析通用的页面释放策略
     */
    private fun parseMemoryStrategy(config: JSONObject): CommonPageReleaseStrategy {
        // The JSON keys named *_available_memory feed the *MemoryUsage parameters.
        return CommonPageReleaseStrategy(
            javaReleaseStrategy = config.optInt("java_release_strategy"),
            javaMemoryUsage = config.optInt("java_available_memory"),
            physicsReleaseStrategy = config.optInt("physics_release_strategy"),
            physicsMemoryUsage = config.optInt("physics_available_memory"),
            virtualReleaseStrategy = config.optInt("virtual_release_strategy"),
            virtualMemoryUsage = config.optInt("virtual_available_memory"),
        )
    }

    /**
     * 解析其他页面出现时的策略
     */
    private fun parseOtherPageAppearStrategy(config: JSONObject): OtherPageAppearStrategy {
        val strategy = config.optJSONObject("other_page_appear_strategy") ?: JSONObject()
        // Both scene maps are keyed by path, and a missing block gives an empty map.
        val frontendStrategies = strategy.optJSONObject("frontend_scenes") ?: JSONObject()
        val nativeStrategies = strategy.optJSONObject("native_scenes") ?: JSONObject()
        return OtherPageAppearStrategy(
            frontedScenes = parseSceneStrategies(frontendStrategies),
            nativeScenes = parseSceneStrategies(nativeStrategies)
        )
    }

    /**
     * 解析各个页面的释放策略
     */
    private fun parseSceneStrategies(config: JSONObject): HashMap<String, CommonPageReleaseStrategy> {
        val result = HashMap<String, CommonPageReleaseStrategy>()
        val iterator = config.keys()
        while (iterator.hasNext()) {
            val path = iterator.next()
            // A path whose value is not a JSON object still gets an entry, with all fields 0.
            val strategy = config.optJSONObject(path) ?: JSONObject()
            result[path] = parseMemoryStrategy(strategy)
        }
        return result
    }

    /**
     * Builds one PageHideStrategy per key of page_hide_strategy. As in scene parsing, a value that
     * is not an object still yields an entry with all zeros, and delay defaults to 0.
     */
    private fun parsePageHideStrategies(config: JSONObject): HashMap<String, PageHideStrategy> {
        val pageHideStrategies = config.optJSONObject("page_hide_strategy") ?: JSONObject()
        val result = HashMap<String, PageHideStrategy>()
        val iterator = pageHideStrategies.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val strategyConfig = pageHideStrategies.optJSONObject(key) ?: JSONObject()
            val strategy = PageHideStrategy(
                javaReleaseStrategy = strategyConfig.optInt("java_release_strategy"),
                javaMemoryUsage = strategyConfig.optInt("java_available_memory"),
                physicsReleaseStrategy = strategyConfig.optInt("physics_release_strategy"),
                physicsMemoryUsage = strategyConfig.optInt("physics_available_memory"),
                virtualReleaseStrategy = strategyConfig.optInt("virtual_release_strategy"),
                virtualMemoryUsage = strategyConfig.optInt("virtual_available_memory"),
                delay = strategyConfig.optInt("delay", 0),
                otherPageAppearEnable = strategyConfig.optInt("other_page_appear_enabled")
            )
            result[key] = strategy
        }
        return result
    }
}
