// Stand-in for the host's copy of the red rain model (com.ss.android.ugc.aweme.flower_api_for_tiger.api_copy): one red rain entry.
package com.ss.android.ugc.aweme.flower_api_for_tiger.api_copy

class RedRainData
