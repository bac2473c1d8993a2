// Stand-in for the maker's settings framework (com.bytedance.news.common.settings), which no registry serves: names the storage file and the settings id of a settings interface.
package com.bytedance.news.common.settings.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Settings {
    String storageKey() default "";

    String settingsId() default "";
}
