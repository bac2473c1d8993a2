/*
 * Passes container page events (created, show, hide, destroy) on to registered listeners. All
 * changes to the list and all callbacks run on the main thread. Calls made on the main thread run
 * at once, and calls from other threads are queued on a main looper handler. Because the queue
 * keeps its order, a registration posted before an event from the same thread is applied before
 * that event is delivered.
 */
package com.bytedance.ug.sdk.luckydog.base.container

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Message
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.base.pagerelease.PageReleaseManager
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerLifeCycleListener
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerLifeCycleService
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK

/**
 * 容器页面生命周期分发，监听的增删和回调都在主线程执行
 */
class ContainerLifeCycleManager : WeakHandler.IHandler , ILuckyDogContainerLifeCycleService{

    private val TAG = "LuckyCatContainerLifeCycleManager"

    /**
     * The handler exists only to queue work on the main looper.
     */
    private val handler: WeakHandler = WeakHandler(Looper.getMainLooper(), this)
    /**
     * This list is not synchronized. It is safe only because post runs every read and write on the
     * main thread.
     */
    private val listeners: MutableList<ILuckyDogContainerLifeCycleListener> = mutableListOf()

    /**
     * When called off the main thread, the listener is added later. Events already queued are
     * delivered before it is added, so it does not receive them.
     */
    override fun registerListener(listener: ILuckyDogContainerLifeCycleListener) {
        LuckyDogLogger.d(TAG, "registerListener : $listener")
        post {
            listeners.add(listener)
        }
    }

    /**
     * Removal is queued in the same way, so an event queued earlier can still reach this listener.
     */
    override fun unRegister(listener: ILuckyDogContainerLifeCycleListener) {
        LuckyDogLogger.d(TAG, "unRegister : $listener")
        post {
            listeners.remove(listener)
        }
    }

    /**
     * Passed straight to PageReleaseManager and not sent to any listener.
     */
    fun onLoadStart(uri: Uri, container: IBulletContainer?) {
        PageReleaseManager.onLoadStart(uri, container)
    }

    override fun onPageCreated(url: String?, extra: Bundle?) {
        LuckyDogLogger.d(TAG, "onPageCreated")
        LifecycleSDK.getTopActivity()
        post {
            // Iterates over a snapshot, so a listener may register or unregister inside a
            // callback on the main thread.
            for (item in listeners.toList()) {
                LuckyDogLogger.d(TAG, "onPageCreated $item url: $url")
                item.onPageCreated(
                    url, extra
                )
            }
        }
    }

    /**
     * Like onPageCreated, listeners get callbacks in the order they registered.
     */
    override fun onPageShow(url: String?, extra: Bundle?) {
        LuckyDogLogger.d(TAG, "onPageShow")
        post {
            for (item in listeners.toList()) {
                LuckyDogLogger.d(TAG, "onPageShow $item url: $url")
                item.onPageShow(
                    url, extra
                )
            }
        }
    }

    override fun onPageHide(url: String?, extra: Bundle?) {
        LuckyDogLogger.d(TAG, "onPageHide")
        post {
            for (item in listeners.toList()) {
                LuckyDogLogger.d(TAG, "onPageHide $item url: $url")
                item.onPageHide(
                    url, extra
                )
            }
        }
    }

    override fun onPageDestroy(url: String?, extra: Bundle?) {
        LuckyDogLogger.d(TAG, "onPageDestroy")
        post {
            for (item in listeners.toList()) {
                LuckyDogLogger.d(TAG, "onPageDestroy $item url: $url")
                item.onPageDestroy(
                    url, extra
                )
            }
        }
    }

    /**
     * Posted Runnables run directly, so no message ever reaches this method.
     */
    override fun handleMsg(msg: Message?) {
        // handler 只用于切换到主线程执行，无需处理消息
    }

    /**
     * Compares loopers to decide: run now on the main thread, or queue for it. From a background
     * thread the call returns before the listeners run.
     */
    private fun post(function: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            function.invoke()
        } else {
            handler.post(FunctionRunnable(function))
        }
    }

    fun name(): String {
        return "LuckyDogContainerService"
    }
}
