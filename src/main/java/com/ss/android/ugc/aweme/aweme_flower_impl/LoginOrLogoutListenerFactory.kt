/*
 * Singleton function object that builds a new LoginListener on every invocation.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.ss.android.ugc.aweme.aweme_flower_impl.c.LoginListener

private object LoginOrLogoutListenerFactory : () -> LoginListener {
    override fun invoke(): LoginListener = create()

    private fun create(): LoginListener {
        return LoginListener()
    }
}
