// Stand-in for the maker's privacy API hook (com.bytedance.helios), which no registry serves: whether a hooked call was intercepted, and the value to use then.
package com.bytedance.helios.statichook.api;

public class Result {
    private final boolean intercept;
    private final Object returnValue;

    public Result(boolean intercept, Object returnValue) {
        this.intercept = intercept;
        this.returnValue = returnValue;
    }

    public boolean isIntercept() {
        return intercept;
    }

    public Object getReturnValue() {
        return returnValue;
    }
}
