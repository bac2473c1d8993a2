package com.ss.android.ugc.aweme.flowersdk.bullet.api;

import android.app.Application;
import android.content.Context;

import com.bytedance.ies.bullet.service.base.IErrorView;
import com.bytedance.ies.bullet.service.base.ILoadingView;
import com.bytedance.ies.bullet.service.base.lynx.ILynxConfig;
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.BridgeInterceptor;

/**
 * @title 供campaign外部依赖的数据结构
 */
public interface CampaignDepend {

    /**
     * 获取 application
     *
     * @return Application
     */
    Application getApplication();

    /**
     * 是否是 debug 模式
     *
     * @return Boolean
     */
    Boolean isDebug();

    /**
     * bid
     * @return String
     */
    String getBid();

    /**
     * 获取 resource_loader 配置信息
     *
     * @return ResourceLoaderConfig
     */
    ResourceLoaderConfig getResourceLoaderConfig();

    /**
     * 获取 lynx 模板的配置
     *
     * @return ILynxConfig
     */
    ILynxConfig getLynxConfig();

    /**
     * 创建 Loading 组件
     * @param context Context
     * @return ILoadingView
     */
    ILoadingView createLoadingView(Context context);

    /**
     * 创建 errorView 组件
     * @param context Context
     * @return IErrorView
     */
    IErrorView createErrorView(Context context);

    /**
     * jsb 拦截器
     */
    BridgeInterceptor getJsbInterceptor();

    /**
     * 全局设置服务
     */
    BridgeProvider getGlobalSettingService();

}
