package com.ss.android.ugc.aweme.aweme_flower_api

/**
 * Marks a sub-service of the flower plug-in. The plug-in injects each sub-service under its
 * interface class, and the host looks it up through IFlowerPluginService.getSubServiceOrNullSafely
 * or getSubServiceAsyncSafely.
 */
interface IFlowerPluginSubService
