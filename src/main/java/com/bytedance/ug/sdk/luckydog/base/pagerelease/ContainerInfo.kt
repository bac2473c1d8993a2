/*
 * Tracks one Bullet container through a weak reference, together with its uri, path and a
 * visibility flag, and can release the container's kit view. tryRelease applies the top-activity
 * and visibility guards, then calls removeKitView. removeKitView acts only on a BulletCardView
 * that has a kit view, and it posts the removal to the main thread. getEnterFrom reads enter_from,
 * preferring the page url nested in the uri.
 */
package com.bytedance.ug.sdk.luckydog.base.pagerelease

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.bytedance.ies.bullet.core.common.Scenes
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.ui.common.BulletCardView
import com.bytedance.ug.sdk.luckydog.base.utils.MainThreadPoster
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager
import com.bytedance.ug.sdk.luckydog.service.LuckyConstant
import java.lang.ref.WeakReference

class ContainerInfo(
        val uri: Uri,
        val path: String,
        private val container: WeakReference<IBulletContainer>,
        private var isVisible: Boolean,
) {

    /**
     * Returns null once the container has been garbage collected.
     */
    fun getContainer(): IBulletContainer? = container.get()

    fun getContext(): Context? {
        return getContainer()?.bulletContext?.context
    }

    /**
     * With uri "?surl=https%3A%2F%2Fh%3Fenter_from%3Dfeed" this returns "feed". If the nested url
     * is present but has no enter_from, the result is "" and the outer uri is not checked.
     */
    fun getEnterFrom(): String {
        var surl = uri.getQueryParameter("surl") ?: ""
        // Lynx view uris carry the nested page under url rather than surl.
        if (PageReleaseManager.isLynxViewUri(uri)) {
            surl = uri.getQueryParameter("url") ?: ""
        }
        return surl.takeIf { it.isNotEmpty() }?.let { it ->
            Uri.parse(it).getQueryParameter("enter_from") ?: ""
        } ?: (uri.getQueryParameter("enter_from") ?: "")
    }

    fun setVisible(visible: Boolean) {
        this.isVisible = visible
    }

    /**
     * Returns true only when a kit-view removal was posted. With checkTop, a page in the top
     * activity is kept when its scene is AbsActivity or the app is in the background. With
     * checkVisible, a visible page is kept.
     */
    fun tryRelease(checkVisible: Boolean, checkTop: Boolean): Boolean {
        if (checkTop) {
            // takeIf yields null when the page is not on top, so the whole guard is skipped.
            PageReleaseManager.isTopActivity(getContext()).takeIf { it }?.let {
                when (getContainer()?.bulletContext?.scene) {
                    Scenes.AbsActivity -> {
                        LuckyDogLogger.i("PageReleaseManager", "page is top && AbsActivity, path: $path")
                        return false
                    }
                    else -> {
                    }
                }
                if (!PageReleaseManager.isAppForeground()) {
                    LuckyDogLogger.i("PageReleaseManager", "page is top && background, path: $path")
                    return false
                }
            }
        }
        if (checkVisible) {
            if (!isVisible) {
                return removeKitView()
            }
            LuckyDogLogger.w("PageReleaseManager", "removeKitView()... is visible")
            return false
        } else {
            return removeKitView()
        }
    }

    /**
     * Returns true as soon as the removal is posted, before the main thread runs it.
     */
    private fun removeKitView(): Boolean {
        val container = getContainer()
        container.takeIf { it is BulletCardView }?.let {
            val view = (it as BulletCardView)
            if (view.hasKitView()) {
                LuckyDogLogger.i("PageReleaseManager", "removeKitView() success: $path")
                MainThreadPoster.post {
                    // The tag is set before the removal, so it is already on the view when
                    // removeKitView runs.
                    view.setTag(LuckyConstant.RELOAD_REASON, 1)
                    view.removeKitView()
                    showToast(path)
                }
                return true
            } else {
                LuckyDogLogger.i("PageReleaseManager", "removeKitView() fail: $path")
            }
        } ?: LuckyDogLogger.i("PageReleaseManager", "removeKitView() fail: $path, not BulletCardView")
        return false
    }

    /**
     * Shows a toast only when the SDK config reports debug mode.
     */
    private fun showToast(path: String) {
        if (!LuckyDogSDKConfigManager.getInstance().isDebug) {
            return
        }
        Toast.makeText(
            LuckyDogSDKConfigManager.getInstance().application,
            "已释放内存 $path",
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * WeakReference does not override equals, so two infos wrapping the same container in
     * different references are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContainerInfo) return false

        if (uri != other.uri) return false
        if (path != other.path) return false
        if (container != other.container) return false
        if (isVisible != other.isVisible) return false

        return true
    }

    /**
     * isVisible is part of the hash, so calling setVisible changes it while the object sits in a
     * hashed collection.
     */
    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + container.hashCode()
        result = 31 * result + if (isVisible) 1 else 0
        return result
    }

    override fun toString(): String {
        return "ContainerInfo(uri=$uri, path=$path, container=$container, isVisible=$isVisible)"
    }
}
