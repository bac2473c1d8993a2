package com.ss.android.ugc.aweme.flowersdk.eventcenter

import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.Message2

/**
 * Implementations must keep getMessageType() and getRunThread() stable, since unregister looks the
 * listener up again by getMessageType() and getRunThread() is read on every dispatch.
 */
interface MessageListener<T : Message2> {
    // 监听的消息类型
    fun getMessageType(): Class<out T>

    // 收到消息后运行的线程，默认在当前线程
    fun getRunThread(): RunThread {
        return RunThread.POSTED
    }

    fun onMessage(message: T)
}
