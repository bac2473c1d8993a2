/*
 * Login-state message whose equality and hash depend only on isLogin.
 */
package com.ss.android.ugc.aweme.flowersdk.eventcenter.message.login

import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.Message2

/**
 * 登陆状态变化的消息
 */
class LoginStatusMessage(
    val isLogin: Boolean
) : Message2() {
    override fun equals(other: Any?): Boolean {
        // Equal when both report the same state; the hash, 1 or 0, agrees.
        return this === other || other is LoginStatusMessage && isLogin == other.isLogin
    }

    override fun hashCode(): Int {
        return if (isLogin) 1 else 0
    }

    override fun toString(): String {
        return "LoginStatusMessage(isLogin=$isLogin)"
    }
}
