// Stand-in for the host app's entrance operate level (com.ss.android.ugc.aweme.goldbooster_api.entrance): the priority and name of one operator.
package com.ss.android.ugc.aweme.goldbooster_api.entrance

class OperateLevel private constructor(val level: Int, val name: String) {

    override fun toString(): String = "OperateLevel($level, $name)"

    companion object {
        fun createOperateLevel(level: Int, name: String): OperateLevel = OperateLevel(level, name)
    }
}
