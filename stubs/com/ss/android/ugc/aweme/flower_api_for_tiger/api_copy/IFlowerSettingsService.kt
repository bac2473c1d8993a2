// Stand-in for the host's copy of the Flower settings API (com.ss.android.ugc.aweme.flower_api_for_tiger.api_copy): the settings channels.
package com.ss.android.ugc.aweme.flower_api_for_tiger.api_copy

interface IFlowerSettingsService {
    enum class Channel {
        ALL,
        STATIC,
        DYNAMIC,
        POLL
    }
}
