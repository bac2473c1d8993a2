/*
 * Contract of the plug-in sub-service for campaign routing. It checks and opens campaign schemas,
 * either at once or with a timeout, resolves them, and builds Bullet containers for activities and
 * tabs.
 */
package com.ss.android.ugc.aweme.aweme_flower_api.router

import android.content.Context
import android.net.Uri
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginSubService

/**
 * Opens campaign schemas and makes campaign containers.
 */
interface IFlowerPluginRouterService : IFlowerPluginSubService {

    enum class PageType {
        FULL,
        POPUP
    }

    /**
     * May return null instead of a rewritten schema.
     */
    fun redirect(schema: String): String?

    /**
     * Null when the schema is no campaign page.
     */
    fun parsePageType(schema: String): PageType?

    fun canOpen(schema: String): Boolean

    fun canOpen(schema: String, showTips: Boolean): Boolean

    fun openSchema(schema: String): Boolean

    /**
     * The callback gets true only when the page opened within timeoutMills.
     */
    fun openSchemaAsync(schema: String, timeoutMills: Int, callback: (Boolean) -> Unit)

    /**
     * Both createView overloads and createLuckyContainerView may return null instead of a
     * container, so callers must handle that case.
     */
    fun createView(activityId: String): BulletContainerView?

    fun createView(): BulletContainerView?

    fun createLuckyContainerView(context: Context, activityId: String, tabId: String): BulletContainerView?

    fun getTabIdFromActivityId(activityId: String): String

    /**
     * entryType may be null, for a return when the entry point is not known.
     */
    fun backToCampaignPage(entryType: CampaignEntryType?, activityId: String)

    fun resetLoadingErrorView(view: BulletContainerView)

    /**
     * The callback gets the resolved schema, or null when it could not be resolved.
     */
    fun getRealSchema(schema: String, callBack: (uri: Uri?) -> Unit)
}
