/*
 * Delivers each posted message to the listeners registered for its exact class, using a name-keyed
 * map that every method guards by locking on the map itself. register and unregister file a
 * listener under the name of its getMessageType(); post looks up the posted object's runtime class
 * name, so a listener for Message2 does not receive subclasses. Each listener's getRunThread()
 * then chooses how it gets the message: queued on the main looper, queued on the pool, or called
 * directly on the posting thread.
 */
package com.ss.android.ugc.aweme.flowersdk.eventcenter

import android.os.Handler
import android.os.Looper
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.Message2
import com.ss.android.ugc.bytex.pthread.base.proxy.PThreadPoolExecutor
import com.ss.android.ugc.bytex.thread_rename.base.DefaultThreadFactory
import java.util.LinkedList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object EventCenter2 {
    /**
     * Each list keeps registration order and holds a listener at most once, judged by equals; a
     * list emptied by unregister stays in the map.
     */
    private val listeners = HashMap<String, MutableList<MessageListener<out Message2>>>()

    private val mainHandler = Handler(Looper.getMainLooper())

    private val executor: ThreadPoolExecutor = PThreadPoolExecutor(
        1,
        4,
        60L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue<Runnable>(),
        DefaultThreadFactory("r/EventCenter")
    )

    /**
     * 注册事件监听
     */
    fun register(messageListener: MessageListener<out Message2>) {
        addListener(getMessageTypeName(messageListener), messageListener)
    }

    /**
     * 反注册事件监听
     */
    fun unregister(messageListener: MessageListener<out Message2>) {
        val messageTypeName = getMessageTypeName(messageListener)
        synchronized(listeners) {
            listeners[messageTypeName]?.remove(messageListener)
        }
    }

    /**
     * 抛出message
     */
    fun post(message: Message2) {
        // 获取该Message类型的所有listener
        val messageType = message::class.java.name
        synchronized(listeners) {
            listeners[messageType]?.let {
                // POSTED listeners run while this reentrant lock is held, so a listener that
                // registers or unregisters from onMessage edits the original list, not this copy,
                // and the loop keeps going.
                val messageListeners = ArrayList(it)
                messageListeners.forEach { listener ->
                    dispatch(listener, message)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun dispatch(messageListener: MessageListener<out Message2>, message: Message2) {
        // MAIN always goes through the handler queue, even if post runs on the main thread, so
        // delivery is never inline there.
        when (messageListener.getRunThread()) {
            RunThread.MAIN -> {
                mainHandler.post(MainThreadTask(messageListener, message))
            }
            RunThread.EXECUTOR -> {
                executor.execute(ExecutorTask(messageListener, message))
            }
            else -> {
                (messageListener as MessageListener<Message2>).onMessage(message)
            }
        }
    }

    /**
     * Holds the listener and message until the main looper runs this task.
     */
    private class MainThreadTask(
        private val messageListener: MessageListener<out Message2>,
        private val message: Message2
    ) : Runnable {

        /**
         * The cast matches the lookup: the listener was found under the name of this message's own
         * class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun run() {
            (messageListener as MessageListener<Message2>).onMessage(message)
        }
    }

    private class ExecutorTask(
        private val messageListener: MessageListener<out Message2>,
        private val message: Message2
    ) : Runnable {

        @Suppress("UNCHECKED_CAST")
        override fun run() {
            (messageListener as MessageListener<Message2>).onMessage(message)
        }
    }

    private fun getMessageTypeName(messageListener: MessageListener<*>): String {
        return messageListener.getMessageType().name
    }

    private fun addListener(
        eventName: String,
        messageListener: MessageListener<out Message2>
    ) {
        synchronized(listeners) {
            if (listeners[eventName] == null) {
                listeners[eventName] = LinkedList<MessageListener<out Message2>>()
            }
            val list = listeners[eventName]!!
            if (!list.contains(messageListener)) {
                list.add(messageListener)
            }
        }
    }
}
