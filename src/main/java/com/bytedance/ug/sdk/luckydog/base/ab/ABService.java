/*
 * Runtime-visible marker that ABServiceManager reads to find a service's id and whether
 * refreshServices re-injects that service.
 */
package com.bytedance.ug.sdk.luckydog.base.ab;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个服务需要支持（A/B）切换的服务
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ABService {
    ABServiceType serviceType();

    /**
     * service生效的时机，冷启动或实时生效
     */
    ABServiceEffectTime effectTime() default ABServiceEffectTime.ColdLaunch;
}
