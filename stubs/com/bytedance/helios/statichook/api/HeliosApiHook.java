// Stand-in for the maker's privacy API hook (com.bytedance.helios), which no registry serves: no privacy rules are configured here, so every call is let through (never intercepted) and logged.
package com.bytedance.helios.statichook.api;

import android.util.Log;

public class HeliosApiHook {
    private static final String TAG = "HeliosApiHook";

    public Result preInvoke(int apiId, String className, String methodName, Object thisObject, Object[] args,
                            String returnType, ExtraInfo extraInfo) {
        Log.d(TAG, "pre " + apiId + " " + className + "." + methodName);
        return new Result(false, null);
    }

    public void postInvoke(int apiId, String className, String methodName, Object thisObject, Object[] args,
                           Object returnValue, ExtraInfo extraInfo, boolean intercepted) {
        Log.d(TAG, "post " + apiId + " " + className + "." + methodName + " intercepted=" + intercepted);
    }
}
