/*
 * Builds one title bar per provider and colors it from a CommonParamsBundle. The first
 * initWithParams call stores the context and params, takes the bar from the interface's default
 * provideTitleBar or else creates a BulletTitleBarView, and runs applyParams; later calls return
 * the same root. applyParams sets the title, background, text and back-icon colors, back
 * accessibility and style, using theme colors when a color param is absent or COLOR_INVALID. Since
 * context and bulletTitleBar are lateinit, applyParams and the setters need initWithParams to have
 * run first.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.ui

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import com.bytedance.ies.bullet.service.schema.param.CommonParamsBundle
import com.bytedance.ies.bullet.service.schema.param.core.UIColor
import com.bytedance.ies.bullet.ui.common.IBulletViewProvider
import com.bytedance.ies.bullet.ui.common.IBulletViewProvider.IBulletTitleBar
import com.ss.android.ugc.aweme.flower_plugin.R
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.AppTheme
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfo
import android.widget.Button
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class TitleBarProvider : IBulletViewProvider.IBulletTitleBarProvider {

    /**
     * Set only by the first initWithParams call; later applyParams calls do not update it.
     */
    var initParams: CommonParamsBundle? = null
        private set

    /**
     * Makes initWithParams build and style the bar once; it is never reset.
     */
    private var initialized = false
    private var title = ""

    lateinit var context: Context

    lateinit var bulletTitleBar: IBulletTitleBar

    override fun initWithParams(context: Context, uri: Uri, params: CommonParamsBundle?): View {
        // On repeat calls the new context, uri and params are ignored.
        return if (initialized) {
            bulletTitleBar.titleBarRoot
        } else {
            initialized = true
            initParams = params
            this.context = context
            // Calls the interface default directly; if it gives null, a BulletTitleBarView built
            // on this context is used.
            super.provideTitleBar()?.also {
                bulletTitleBar = it
            } ?: kotlin.run {
                BulletTitleBarView(context).also { bulletTitleBar = it }
            }
            // Runs after bulletTitleBar and context are assigned, since applyParams reads both.
            applyParams(params)
            bulletTitleBar.titleBarRoot
        }
    }

    fun applyParams(webParams: CommonParamsBundle?) {
        if (webParams == null) return
        // A missing title becomes an empty string, which also clears any text the title view had.
        title = webParams.title.value as String? ?: ""
        bulletTitleBar.titleView?.text = title
        // topBarColor wins over navBarColor and a COLOR_INVALID value counts as absent: with
        // topBarColor -2 and navBarColor black, the background is black; with neither, the theme
        // fallback below picks color LIZJ in light mode and LIZ in dark.
        val userColor = (webParams.topBarColor.value as UIColor?)?.let {
            if (it.color == COLOR_INVALID) null else it
        } ?: (webParams.navBarColor.value as UIColor?)?.let {
            if (it.color == COLOR_INVALID) null else it
        }
        userColor?.also {
            bulletTitleBar.setTitleBarBackgroundColor(it.color)
        } ?: kotlin.run {
            val color = if (!isDarkTheme()) {
                ContextCompat.getColor(context.applicationContext, R.color.LIZJ)
            } else {
                ContextCompat.getColor(context.applicationContext, R.color.LIZ)
            }
            bulletTitleBar.setTitleBarBackgroundColor(color)
        }

        (webParams.titleTextColor.value as UIColor?)?.let { titleTextColor ->
            titleTextColor.takeUnless { it.color == COLOR_INVALID }?.also {
                // A valid titleTextColor colors the title text and tints drawable LIZIZ for the
                // back icon with the same value.
                bulletTitleBar.titleView?.setTextColor(it.color)
                bulletTitleBar.backView?.apply {
                    val drawable = ResourcesCompat.getDrawable(
                        this@TitleBarProvider.context.applicationContext.resources,
                        R.drawable.LIZIZ,
                        this@TitleBarProvider.context.applicationContext.theme
                    )
                    drawable?.also { drawable ->
                        DrawableCompat.setTint(drawable, titleTextColor.color)
                    }
                    setImageDrawable(drawable)
                }
            }
        }

        val backView = bulletTitleBar.backView
        val titleTextColor = webParams.titleTextColor.value as UIColor?
        if (titleTextColor == null || titleTextColor.color == COLOR_INVALID) {
            if (!isDarkTheme()) {
                bulletTitleBar.titleView?.setTextColor(
                    ContextCompat.getColor(
                        context.applicationContext,
                        R.color.LIZ
                    )
                )
                backView?.apply {
                    val drawable = ResourcesCompat.getDrawable(
                        this@TitleBarProvider.context.applicationContext.resources,
                        R.drawable.LIZIZ,
                        this@TitleBarProvider.context.applicationContext.theme
                    )
                    drawable?.also { drawable ->
                        DrawableCompat.setTint(
                            drawable,
                            ContextCompat.getColor(this@TitleBarProvider.context.applicationContext, R.color.LIZ)
                        )
                    }
                    setImageDrawable(drawable)
                }
            } else {
                bulletTitleBar.titleView?.setTextColor(
                    ContextCompat.getColor(
                        context.applicationContext,
                        R.color.LIZJ
                    )
                )
                backView?.apply {
                    val drawable = ResourcesCompat.getDrawable(
                        this@TitleBarProvider.context.applicationContext.resources,
                        R.drawable.LIZIZ,
                        this@TitleBarProvider.context.applicationContext.theme
                    )
                    drawable?.also { drawable ->
                        DrawableCompat.setTint(
                            drawable,
                            ContextCompat.getColor(this@TitleBarProvider.context.applicationContext, R.color.LIZIZ)
                        )
                    }
                    setImageDrawable(drawable)
                }
            }
        }

        // 设置无障碍访问支持
        backView?.apply {
            // 设置返回按钮的无障碍描述
            contentDescription = "返回"

            // 设置按钮角色
            ViewCompat.setAccessibilityDelegate(this, BackButtonAccessibilityDelegate())
        }

        // 应用TitleBar样式
        applyTitleBarStyle(webParams)
    }

    /**
     * 应用TitleBar样式
     */
    fun applyTitleBarStyle(webParams: CommonParamsBundle) {
        // Called last, so the transparent style overrides the background picked from params or
        // theme; null or any value other than 1 leaves everything as set.
        val titleBarStyle = webParams.titleBarStyle.value as Int?
        when (titleBarStyle) {
            TITLE_BAR_STYLE_TRANSPARENT -> {
                applyTransparentStyle()
            }
        }
    }

    /**
     * 应用透明TitleBar样式
     */
    fun applyTransparentStyle() {
        // 设置TitleBar为透明
        bulletTitleBar.setTitleBarBackgroundColor(Color.TRANSPARENT)

        // Forces the title visible whatever visibility it had before.
        bulletTitleBar.titleView?.visibility = View.VISIBLE
    }

    override fun provideTitleBar(): IBulletTitleBar? {
        return super.provideTitleBar()
    }

    override fun setCloseAllListener(click: View.OnClickListener) {

    }

    override fun setRefreshListener(click: View.OnClickListener) {

    }

    /**
     * Forwards to the bar, which fills the title only if it is still empty.
     */
    override fun setDefaultTitle(defaultTitle: CharSequence) {
        bulletTitleBar.setDefaultTitle(defaultTitle)
    }

    override fun setBackListener(click: View.OnClickListener) {
        // Replaces any earlier listener; does nothing when the bar has no back view.
        bulletTitleBar.backView?.setOnClickListener(click)
    }

    /**
     * 检查当前是否为深色模式
     */
    private fun isDarkTheme(): Boolean {
        // Looked up on every call, so each applyParams run reflects the host's current theme.
        val hostApi = HostServiceCenter.getService(HostInfo::class.java)
        // A missing HostInfo counts as not dark.
        return hostApi?.theme == AppTheme.DARK
    }

    /**
     * 返回按钮的无障碍访问支持
     */
    class BackButtonAccessibilityDelegate : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat?
        ) {
            // The default setup runs first so the button class name and description set below
            // replace its values; a null info is skipped.
            super.onInitializeAccessibilityNodeInfo(host, info)

            // 设置按钮角色
            info?.className = Button::class.java.name

            // 设置清晰的描述
            info?.contentDescription = "返回"
        }
    }

    companion object {
        // 颜色参数未设置时的取值
        private const val COLOR_INVALID = -2
        /**
         * The only titleBarStyle value applyTitleBarStyle acts on.
         */
        private const val TITLE_BAR_STYLE_TRANSPARENT = 1
    }
}
