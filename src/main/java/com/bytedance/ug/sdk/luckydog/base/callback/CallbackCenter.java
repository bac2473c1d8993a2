/*
 * Routes events to callbacks by event class, doing all registration and dispatch on the main
 * thread. registerCallback files each callback under the type argument of its Callback interface,
 * and can drop it when a lifecycle owner is destroyed. dispatchEvent looks up callbacks under the
 * event's runtime class and calls each one. Calls made from other threads are reposted to the main
 * looper, so they take effect later, in the order they were posted.
 */
package com.bytedance.ug.sdk.luckydog.base.callback;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackCenter {
    private static final Object lock = new Object();
    /**
     * Each inner map serves as a concurrent set: the callback is the key and lock is only a
     * placeholder value.
     */
    private static final ConcurrentHashMap<Type, ConcurrentHashMap<Callback, Object>> callbacksByType
            = new ConcurrentHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <EVENT> void register(Callback<EVENT> callback) {
        registerCallback(null, callback);
    }

    public static <EVENT> void registerCallback(final LifecycleOwner owner, final Callback<EVENT> callback) {
        if (callback == null) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallbackCenter.registerCallback(owner, callback);
                }
            });
            return;
        }
        try {
            // This works when the callback's own class lists Callback<Foo> as its first interface,
            // as an anonymous class does. Otherwise the cast or the array index fails, the stack
            // trace is printed and the callback is not registered.
            final Type eventType = ((ParameterizedType) (callback.getClass().getGenericInterfaces()[0])).getActualTypeArguments()[0];
            ConcurrentHashMap<Callback, Object> listeners = callbacksByType.get(eventType);
            if (listeners == null) {
                listeners = new ConcurrentHashMap<>();
                callbacksByType.put(eventType, listeners);
            }
            final ConcurrentHashMap<Callback, Object> listenerMap = listeners;
            listeners.put(callback, lock);
            if (owner != null) {
                owner.getLifecycle().addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    void onDestroy() {
                        // Removing an empty bucket lets a later registration for the same type
                        // start a new one.
                        listenerMap.remove(callback);
                        if (listenerMap.isEmpty()) {
                            callbacksByType.remove(eventType);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static <Event> void dispatchEvent(final Event event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallbackCenter.dispatchEvent(event);
                }
            });
            return;
        }
        // Matches the exact runtime class, so a callback typed for a supertype or interface of the
        // event is not called.
        ConcurrentHashMap<Callback, Object> listeners = callbacksByType.get(event.getClass());
        if (listeners != null) {
            for (final Callback callback : listeners.keySet()) {
                if (callback != null) {
                    callback.onEvent(event);
                }
            }
        }
    }
}
