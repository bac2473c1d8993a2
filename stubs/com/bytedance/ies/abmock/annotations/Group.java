// Stand-in for the host's experiment and config library (com.bytedance.ies.abmock), which no registry serves: marks a field as one group of an experiment and whether it is the default group.
package com.bytedance.ies.abmock.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Group {
    String value() default "";

    boolean isDefault() default false;
}
