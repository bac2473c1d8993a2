// Stand-in for XBridge's event center (com.bytedance.ies.xbridge.event), which no registry serves: queues events for pages (native listeners may observe them) and hands page events to subscribers by name.
package com.bytedance.ies.xbridge.event

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

object EventCenter {
    private const val TAG = "XBridgeEventCenter"
    private const val MAX_PENDING = 200

    private val pending = ConcurrentLinkedQueue<Event>()
    private val listeners = CopyOnWriteArrayList<(Event) -> Unit>()
    private val jsSubscribers = ConcurrentHashMap<String, CopyOnWriteArrayList<JsEventSubscriber>>()

    /** Queues an event for the pages and tells every native listener at once. */
    @JvmStatic
    fun enqueueEvent(event: Event) {
        Log.i(TAG, "enqueueEvent ${event.eventName}")
        pending.add(event)
        while (pending.size > MAX_PENDING) pending.poll()
        listeners.forEach { it(event) }
    }

    /** Takes the queued events out, oldest first. */
    @JvmStatic
    fun drainEvents(): List<Event> {
        val out = ArrayList<Event>()
        while (true) out.add(pending.poll() ?: break)
        return out
    }

    @JvmStatic
    fun addEventListener(listener: (Event) -> Unit) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeEventListener(listener: (Event) -> Unit) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun registerJsEventSubscriber(eventName: String, subscriber: JsEventSubscriber) {
        val list = jsSubscribers.getOrPut(eventName) { CopyOnWriteArrayList() }
        if (!list.contains(subscriber)) list.add(subscriber)
    }

    @JvmStatic
    fun unregisterJsEventSubscriber(eventName: String, subscriber: JsEventSubscriber) {
        jsSubscribers[eventName]?.remove(subscriber)
    }

    /** A page sent [event]: every subscriber of its name receives it. Returns how many did. */
    @JvmStatic
    fun sendJsEvent(event: Js2NativeEvent): Int {
        val list = jsSubscribers[event.eventName] ?: return 0
        list.forEach { it.onReceiveJsEvent(event) }
        return list.size
    }
}
