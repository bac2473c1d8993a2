// Stand-in for the host app's marker annotation (com.ss.android.ugc.aweme.framework.services.dyext.annotation): marks code used only by the lite app; has no effect.
package com.ss.android.ugc.aweme.framework.services.dyext.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface OnDyLite {
}
