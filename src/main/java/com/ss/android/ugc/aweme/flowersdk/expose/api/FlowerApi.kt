package com.ss.android.ugc.aweme.flowersdk.expose.api

/**
 * Flower模块对外接口定义，每个对外接口都继承该接口
 */
interface FlowerApi
