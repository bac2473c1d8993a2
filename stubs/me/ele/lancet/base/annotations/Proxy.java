// Stand-in for the Lancet bytecode weaver annotations (me.ele.lancet), which no registry serves: names the method whose calls a hook replaces. No weaving happens here.
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Proxy {
    String value();
}
