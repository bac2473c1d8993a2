// Stand-in for the JS bridge SDK's parameter annotation (com.bytedance.sdk.bridge.annotation), which no registry serves: the call parameter a function argument receives, with the String default when the page leaves it out.
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeParam {
    String value();

    String defaultString() default "";
}
