// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: puts a pooled view in the place of another view.
@file:JvmName("ViewReplace")

package com.bytedance.ies.bullet.pool.util

import android.view.View
import android.view.ViewGroup

/**
 * Puts this view where originView is, with its layout params, and takes originView out. False
 * when originView has no parent or neither pre-render nor reuse is allowed.
 */
fun View.replaceView(originView: View, openPreRender: Boolean, openReUse: Boolean): Boolean {
    if (!openPreRender && !openReUse) return false
    if (this === originView) return true
    val parent = originView.parent as? ViewGroup ?: return false
    val index = parent.indexOfChild(originView)
    val params = originView.layoutParams
    (this.parent as? ViewGroup)?.removeView(this)
    parent.removeViewAt(index)
    if (params != null) parent.addView(this, index, params) else parent.addView(this, index)
    return true
}
