// Stand-in for the maker's Retrofit-like HTTP client fork (com.bytedance.retrofit2), which no registry serves: marks the parameter that tells whether the network layer adds its common params; Retrofit.create adds none and ignores it.
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface AddCommonParam {

}
