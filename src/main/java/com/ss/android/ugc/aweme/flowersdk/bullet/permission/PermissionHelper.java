/*
 * Requests runtime permissions through a strategy chosen once, when the class loads. On API 23 and
 * above a headless PermissionFragment is added to the activity; it asks the system and forwards
 * the result to the callback. Below 23 no dialog is shown: the callback is posted to the main
 * thread with every permission marked granted.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

public class PermissionHelper {

    /**
     * Fixed by the static block for the life of the process; every request goes through it.
     */
    static PermissionStrategy strategy;

    static {
        if (isRuntimePermissionSupported()) {
            strategy = new FragmentStrategy();
        } else {
            strategy = new HandlerStrategy();
        }
    }

    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= 23; // Build.VERSION_CODES.M;
    }

    public static void requestPermissions(Activity activity,
                                          String[] permissions,
                                          PermissionCallback callback) {
        strategy.request(activity, permissions, callback);
    }

    interface PermissionStrategy {
        void request(Activity activity,
                     final String[] permissions,
                     final PermissionCallback callback);
    }

    static class FragmentStrategy implements PermissionStrategy {
        @Override
        public void request(Activity activity,
                            final String[] permissions,
                            final PermissionCallback callback) {
            // If a fragment tagged "permissions" is already attached, this request is dropped and
            // its callback is never called.
            PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager()
                    .findFragmentByTag("permissions");
            if (fragment == null) {
                fragment = new PermissionFragment();
                Bundle arguments = new Bundle();
                arguments.putStringArray("permissions", permissions);
                fragment.setArguments(arguments);
                // Assigned to the field, not stored in the arguments, so only this fragment
                // instance can deliver the result.
                fragment.callback = callback;
                activity.getFragmentManager()
                        .beginTransaction()
                        .add(fragment, "permissions")
                        .commitAllowingStateLoss();
            }
        }
    }

    static class HandlerStrategy implements PermissionStrategy {

        /**
         * Bound to the main looper, so the callback always runs later on the main thread, even
         * when request is called from it.
         */
        final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void request(Activity activity,
                            final String[] permissions,
                            final PermissionCallback callback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // Example: two permissions give {PERMISSION_GRANTED, PERMISSION_GRANTED},
                        // one entry per name in the same order.
                        int[] granteds = new int[permissions.length];
                        Arrays.fill(granteds, PackageManager.PERMISSION_GRANTED);
                        callback.onResult(permissions, granteds);
                    }
                }
            });
        }
    }

    public interface PermissionCallback {
        void onResult(String[] permissions, int[] grantResults);
    }
}
