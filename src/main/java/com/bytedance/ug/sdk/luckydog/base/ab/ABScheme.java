package com.bytedance.ug.sdk.luckydog.base.ab;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记某个服务的具体实现
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ABScheme {
    /**
     * 是否为默认方案：服务返回的方案id无法匹配到任何实现时，
     * 命中这个方案
     */
    boolean isDefault() default false;

    // Matched against the scheme id that getSchemeId returns for the service; an exact match wins
    // over any default implementation.
    ABSchemeType schemeType();
}
