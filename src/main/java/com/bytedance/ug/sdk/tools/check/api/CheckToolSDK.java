/*
 * Every public method follows one pattern, getImpl and then a null check, so callers never need to
 * know whether the tool is present. The list getters fall back to Collections.emptyList, which
 * cannot be modified. Loading happens at most once per process, guarded by double-checked locking.
 */
package com.bytedance.ug.sdk.tools.check.api;

import android.content.Context;
import android.util.Log;

import com.bytedance.ug.sdk.tools.check.api.model.CheckItem;
import com.bytedance.ug.sdk.tools.check.api.model.CheckItemResult;

import java.util.Collections;
import java.util.List;

/**
 * Entry to the check tool: loads its implementation by name once and forwards every call to it;
 * without it every call does nothing.
 */
public class CheckToolSDK {

    private static final String TAG = "CheckToolSDK";
    private static final String IMPL_CLASS = "com.bytedance.ug.sdk.tools.check.keep.CheckToolImpl";

    /**
     * Both fields are volatile and sImpl is written before sLoaded, so a thread that sees sLoaded
     * true also sees the finished sImpl or null.
     */
    private static volatile ICheckToolAPI sImpl;
    private static volatile boolean sLoaded;

    private CheckToolSDK() {
    }

    private static ICheckToolAPI getImpl() {
        if (!sLoaded) {
            synchronized (CheckToolSDK.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from both loading.
                if (!sLoaded) {
                    try {
                        // This needs an accessible no-arg constructor. Any Throwable, such as
                        // ClassNotFoundException when the class is absent, is only logged.
                        sImpl = (ICheckToolAPI) Class.forName(IMPL_CLASS).newInstance();
                    } catch (Throwable t) {
                        Log.w(TAG, "check tool not available: " + t);
                    }
                    // Set even after a failure, so a missing class is looked up once and never
                    // retried.
                    sLoaded = true;
                }
            }
        }
        return sImpl;
    }

    public static void addCheckItem(String sdkName, List<CheckItem> checkItems) {
        ICheckToolAPI impl = getImpl();
        if (impl != null) {
            impl.addCheckItem(sdkName, checkItems);
        }
    }

    /**
     * Name-only form: how the result is filed is left to the implementation.
     */
    public static void checkSuccess(String name, String message) {
        ICheckToolAPI impl = getImpl();
        if (impl != null) {
            impl.checkSuccess(name, message);
        }
    }

    public static void checkSuccess(String sdkName, String className, String message) {
        ICheckToolAPI impl = getImpl();
        if (impl != null) {
            impl.checkSuccess(sdkName, className, message);
        }
    }

    public static void checkFailed(String sdkName, String className, int id, String message) {
        ICheckToolAPI impl = getImpl();
        if (impl != null) {
            impl.checkFailed(sdkName, className, id, message);
        }
    }

    public static List<CheckItemResult> getCheckItemResultListByKey(String name) {
        ICheckToolAPI impl = getImpl();
        // Never null, even without the tool.
        return impl != null ? impl.getCheckItemResultListByKey(name) : Collections.<CheckItemResult>emptyList();
    }

    public static List<CheckItemResult> getAllCheckItemResultList() {
        ICheckToolAPI impl = getImpl();
        return impl != null ? impl.getAllCheckItemResultList() : Collections.<CheckItemResult>emptyList();
    }

    public static void openPage(Context context) {
        ICheckToolAPI impl = getImpl();
        if (impl != null) {
            impl.openPage(context);
        }
    }

    public static void openPage(Context context, String sdkKey) {
        ICheckToolAPI impl = getImpl();
        if (impl != null) {
            impl.openPage(context, sdkKey);
        }
    }
}
