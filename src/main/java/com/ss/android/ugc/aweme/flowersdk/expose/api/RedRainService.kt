package com.ss.android.ugc.aweme.flowersdk.expose.api

import com.ss.android.ugc.aweme.flowersdk.feature.redrain.data.RedRainData
import com.ss.android.ugc.aweme.flowersdk.feature.redrain.listener.RedRainConfig

/**
 * 红包雨
 */
interface RedRainService: FlowerApi {
    /**
     * 获取当前的红包雨
     * @param callback: ((RedRainData?)->Unit)? 回调
     * @return RedRainData? 未初始化或当前没有红包雨时为 null
     */
    fun getCurrentRedRain(callback: ((RedRainData?)->Unit)? = null): RedRainData?

    /**
     * 获取下一场红包雨
     * @param callback: ((RedRainData?)->Unit)? 回调
     * @return RedRainData? 未初始化或没有下一场时为 null
     */
    fun getNextRedRain(callback: ((RedRainData?)->Unit)? = null): RedRainData?

    /**
     * 主动更新 RedRain
     * @param time: Long 获取更新的时机
     * @param config: RedRainConfig 详细配置
     */
    fun updateRedRain(time: Long, config: RedRainConfig)

    /**
     * 根据 id 检查红包雨
     * @param id: String
     * @return Boolean 执行结果
     */
    fun checkRedRain(id: String): Boolean

    /**
     * 增加 RedRain 变更回调
     * @param callback: 有 RedRain 变更就会产生回调
     * @return Boolean 添加结果
     */
    fun addRedRainCallback(callback: ()-> Unit): Boolean

    /**
     * 减少 RedRain 变更回调
     * @param callback: ()->Unit 需要被减少的 RedRain 回调
     * @return Boolean 执行结果
     */
    fun removeRedRainCallback(callback: ()->Unit): Boolean

    /**
     * RedRain 开始或者结束的状态变更回调
     * @param callback: (Boolean)->Unit 状态回调
     * @return Boolean 成功状态
     */
    fun observeRedRainState(callback: (Boolean)-> Unit): Boolean


    /**
     * 获取 RedRain 列表
     * @param callback 回调
     */
    fun getRedRains(callback: (List<RedRainData>)-> Unit): List<RedRainData>

}
