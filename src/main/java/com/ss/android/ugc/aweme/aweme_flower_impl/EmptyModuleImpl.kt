package com.ss.android.ugc.aweme.aweme_flower_impl

import com.ss.android.ugc.aweme.flowersdk.host.api.EmptyModule

/**
 * The plug-in module slot of the flower sdk; the module has no members.
 */
class EmptyModuleImpl : EmptyModule
