// Stand-in for the maker's offline resource SDK GeckoX (com.bytedance.geckox), which no registry serves: the access keys of a register, per environment.
package com.bytedance.geckox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface GeckoRegister {
    String testAccessKey() default "";

    String boeAccessKey() default "";

    String prodAccessKey() default "";
}
