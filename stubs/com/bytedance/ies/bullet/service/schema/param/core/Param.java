// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: one value read from a schema, or null when absent.
package com.bytedance.ies.bullet.service.schema.param.core;

public class Param<T> {
    private T value;

    public Param() {
    }

    public Param(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
