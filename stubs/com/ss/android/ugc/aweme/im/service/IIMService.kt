// Stand-in for the host app's IM service (com.ss.android.ugc.aweme.im.service), which no registry serves: user lookup and text messages.
package com.ss.android.ugc.aweme.im.service

import com.ss.android.ugc.aweme.profile.model.User

interface IIMService {

    /** Looks a user up by uid or secUid; the callback gets null when none is found. */
    fun getUser(uid: String?, secUid: String?, enterFrom: String?, callback: (User?) -> Unit)

    fun sendTextMsg(uid: String?, content: String?)
}
