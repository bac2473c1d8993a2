// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the host's monitor reporter; a plain one reports nothing.
package com.bytedance.ies.bullet.service.base

import org.json.JSONObject

interface IReporter {
    fun report(eventName: String, category: JSONObject?, metric: JSONObject?) {}
}
