// Stand-in for the host's experiment and config library (com.bytedance.ies.abmock), which no registry serves: names the config key of an experiment or setting holder.
package com.bytedance.ies.abmock.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ABKey {
    String value();
}
