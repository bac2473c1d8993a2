/*
 * Registers the custom element set, the global image and lifecycle delegates, and the page
 * constants that the Bullet Lynx container uses for these pages. Construction installs a
 * process-wide declarative video box provider. createBehaviors then maps each tag name to a
 * Behavior that builds either a view through createUI or a layout node through createShadowNode.
 * Two differently configured CampaignResourceLoader instances are shared among the lottie and
 * audio elements. loadImage answers image requests only from the preload service cache, and
 * getConstants merges provider info with any cached prefetch data for the URI being processed.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.service

import android.content.Context
import android.util.Log
import android.view.View
import com.bytedance.ies.bullet.core.IBulletLoadLifeCycle
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.lynx.service.BaseLynxGlobalConfigService
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.bytedance.ies.bullet.service.base.IPreLoadService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.lynx.ILynxClientDelegate
import com.bytedance.ies.bullet.service.base.resourceloader.config.CustomLoaderConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderType
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.ies.xelement.XElementConfigLite
import com.bytedance.ies.xelement.XElementInitializerLite
import com.bytedance.ies.xelement.LynxAudio
import com.bytedance.ies.xelement.LynxBounceView
import com.bytedance.ies.xelement.LynxImpressionView
import com.bytedance.ies.xelement.LynxLottieView
import com.bytedance.ies.xelement.LynxNestedScrollView
import com.bytedance.ies.xelement.LynxPullRefreshView
import com.bytedance.ies.xelement.LynxRefreshFooter
import com.bytedance.ies.xelement.LynxRefreshHeader
import com.bytedance.ies.xelement.LynxScrollView
import com.bytedance.ies.xelement.LynxVideoManagerLite
import com.bytedance.ies.xelement.alphavideo.LynxAlphaVideo
import com.bytedance.ies.xelement.audiott.LynxAudioTTView
import com.bytedance.ies.xelement.banner.LynxSwiperItemView
import com.bytedance.ies.xelement.banner.LynxSwiperView
import com.bytedance.ies.xelement.blockevent.LynxBlockTouchView
import com.bytedance.ies.xelement.bytedlottie.LynxBytedLottieView
import com.bytedance.ies.xelement.defaultimpl.player.impl.DefaultLynxAudioPlayerConfig
import com.bytedance.ies.xelement.defaultimpl.player.impl.ResourceLoaderPlayableTransformer
import com.bytedance.ies.xelement.input.AutoHeightInputShadowNode
import com.bytedance.ies.xelement.input.LynxInputView
import com.bytedance.ies.xelement.input.LynxTextAreaView
import com.bytedance.ies.xelement.localize.LocalizeAdapter
import com.bytedance.ies.xelement.overlay.LynxOverlayViewProxy
import com.bytedance.ies.xelement.picker.LynxPickerView
import com.bytedance.ies.xelement.pickview.LynxPickView
import com.bytedance.ies.xelement.pickview.LynxPickerViewColumn
import com.bytedance.ies.xelement.text.inlineimage.LynxInlineImageShadowNode
import com.bytedance.ies.xelement.text.inlinetext.LynxInlineTextShadowNode
import com.bytedance.ies.xelement.text.inlinetruncation.LynxInlineTruncationShadowNode
import com.bytedance.ies.xelement.text.text.LynxTextShadowNode
import com.bytedance.ies.xelement.text.text.LynxTextUI
import com.bytedance.ies.xelement.viewpager.LynxFoldView
import com.bytedance.ies.xelement.viewpager.LynxTabBarView
import com.bytedance.ies.xelement.viewpager.LynxViewPager
import com.bytedance.ies.xelement.viewpager.childitem.LynxFoldHeader
import com.bytedance.ies.xelement.viewpager.childitem.LynxFoldToolbar
import com.bytedance.ies.xelement.viewpager.childitem.LynxTabbarItem
import com.bytedance.ies.xelement.viewpager.childitem.LynxViewpagerItem
import com.bytedance.ies.xelement.video.base.DeclarativeVideoPlayBoxViewBaseImpl
import com.zenlafen.canvas.UICanvas
import com.zenlafen.component.svg.UISvg
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.shadow.ShadowNode
import com.zenlafen.tasm.behavior.shadow.text.InlineTextShadowNode
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.behavior.ui.canvas.LynxHeliumCanvas
import com.zenlafen.tasm.behavior.ui.view.UIView
import com.zenlafen.tasm.ui.image.FrescoInlineImageShadowNode
import com.zenlafen.tasm.ui.image.UIFilterImage
import com.ss.android.ugc.aweme.flowersdk.bullet.bridge.BulletConstantsProvider
import com.ss.android.ugc.aweme.flowersdk.bullet.prefetch.PrefetchManager
import com.ss.android.ugc.aweme.flowersdk.bullet.resource.CampaignResourceLoader
import com.ss.android.ugc.aweme.flowersdk.bullet.router.UriParams
import org.json.JSONObject
import javax.xml.transform.Transformer

class FlowerLynxGlobalConfigService : BaseLynxGlobalConfigService() {
    /**
     * Runs at construction and hands the config to the shared XElementInitializerLite instance, so
     * creating this service changes state outside the object itself.
     */
    init {
        XElementInitializerLite.getInstance()
                .setConfig(XElementConfigLite.Builder()
                        .setDeclarativeVideoPlayBoxViewProvider { context ->
                            val resourceLoader = CampaignResourceLoader(TaskConfig())
                            val delegate = DeclarativeVideoPlayBoxViewBaseImpl(context)
                            delegate.resourceLoader = resourceLoader

                            delegate
                        }
                        .build())
    }

    /**
     * Builds a new list of 56 behaviors on each call, each with a distinct tag name. The two
     * loaders are created per call and shared only by the behaviors in that list. Several plain
     * and "x-" tags, and plain and "-pro" tags, map to the same UI class, so either spelling in a
     * page gets the same element.
     */
    override fun createBehaviors(providerFactory: ContextProviderFactory): MutableList<Behavior> {
        // Uses the default TaskConfig with no custom loader sequence. It is shared by
        // "lottie-view" and "x-audio", so changing it affects both.
        val xLoaderWithCdn = CampaignResourceLoader(TaskConfig())
        // Used only by "x-lottie". Its config replaces the loader sequence with the explicit list
        // below.
        val xLoaderWithoutCdn = CampaignResourceLoader(
                TaskConfig().apply {
                    setLoaderConfig(CustomLoaderConfig(true).apply {
                        // Order matters: GECKO comes before BUILTIN in the sequence, and no other
                        // loader type is listed for this loader.
                        setLoaderSequence(mutableListOf(LoaderType.GECKO, LoaderType.BUILTIN))
                    })
                }
        )

        // The tag strings must match the names pages use; a behavior added to a class below has no
        // effect until it is listed here with its tag.
        return mutableListOf(
                CanvasBehavior("canvas"),
                FilterImageBehavior("filter-image"),
                InlineImageBehavior("inline-image"),
                ScrollViewBehavior("x-scroll-view"),
                ImpressionViewBehavior("x-impression-view"),
                BounceViewBehavior("x-bounce-view"),
                AlphaVideoBehavior("alpha-video"),
                VideoFlowerBehavior("x-video-flower"),
                XLottieBehavior(xLoaderWithoutCdn, "x-lottie"),
                LottieViewBehavior(xLoaderWithCdn, "lottie-view"),
                XSwiperBehavior("x-swiper"),
                SwiperBehavior("swiper"),
                CanvasNgBehavior("canvas-ng"),
                XSwiperItemBehavior("x-swiper-item"),
                SwiperItemBehavior("swiper-item"),
                InputBehavior("input"),
                XInputBehavior("x-input"),
                XAlphaVideoBehavior("x-alpha-video"),
                NestedScrollViewBehavior("x-nested-scroll-view"),
                XPickerBehavior("x-picker"),
                PickerBehavior("picker"),
                XTextAreaBehavior("x-textarea"),
                TextAreaBehavior("textarea"),
                XTextBehavior("x-text"),
                XInlineTextBehavior("x-inline-text"),
                XInlineImageBehavior("x-inline-image"),
                InlineTruncationBehavior("x-inline-truncation"),
                OverlayBehavior("x-overlay"),
                PickerViewColumnBehavior("picker-view-column"),
                XPickerViewColumnBehavior("x-picker-view-column"),
                PickerViewBehavior("picker-view"),
                XPickerViewBehavior("x-picker-view"),
                BlockTouchBehavior("x-block-touch"),
                AudioBehavior(xLoaderWithCdn, "x-audio"),
                FoldHeaderBehavior("x-foldview-header"),
                FoldToolbarBehavior("x-foldview-toolbar"),
                FoldViewBehavior("x-foldview"),
                TabBarBehavior("x-tabbar"),
                TabBarItemBehavior("x-tabbar-item"),
                TabBarProBehavior("x-tabbar-pro"),
                TabBarItemProBehavior("x-tabbar-item-pro"),
                ViewPagerBehavior("x-viewpager"),
                ViewPagerItemBehavior("x-viewpager-item"),
                FoldHeaderProBehavior("x-foldview-header-pro"),
                FoldToolbarProBehavior("x-foldview-toolbar-pro"),
                FoldViewProBehavior("x-foldview-pro"),
                ViewPagerProBehavior("x-viewpager-pro"),
                ViewPagerItemProBehavior("x-viewpager-item-pro"),
                BlurViewBehavior("blur-view"),
                XBlurViewBehavior("x-blur-view"),
                RefreshViewBehavior("x-refresh-view"),
                RefreshHeaderBehavior("x-refresh-header"),
                RefreshFooterBehavior("x-refresh-footer"),
                SvgBehavior("svg"),
                AudioTTBehavior("x-audio-tt"),
                InlineTextBehavior("inline-text")
        )
    }

    /**
     * Returns a new stateless delegate per call, so every image request from the container goes
     * through ImagePreloadClientDelegate.loadImage.
     */
    override fun createGlobalClientDelegate(providerFactory: ContextProviderFactory): ILynxClientDelegate {
        return ImagePreloadClientDelegate()
    }

    /**
     * The returned delegate overrides nothing, so every lifecycle callback keeps the
     * IBulletLoadLifeCycle.Base behavior.
     */
    override fun createKitViewLifecycleDelegate(providerFactory: ContextProviderFactory): IBulletLoadLifeCycle {
        return LoadLifeCycleDelegate()
    }

    /**
     * Collects provider info first, then optionally adds prefetch data for the URI the container
     * is currently processing, and returns a fresh map on each call.
     */
    override fun getConstants(providerFactory: ContextProviderFactory): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        // Null values are dropped because the map holds non-null Any. For example, entries a=1 and
        // b=null yield a map with only a=1.
        BulletConstantsProvider.collectInfo(providerFactory).forEach { (k, v) -> if (v != null) map[k] = v }
        // Is null when the factory has no container instance; the let block is then skipped and
        // only the provider info is returned.
        val bulletContainer = providerFactory.provideInstance(IBulletContainer::class.java)
        bulletContainer?.processingUri?.let { uri ->
            if (UriParams.getParam(uri, "prefetch_to_props") == "1") {
                // Any failure in the cache lookup is swallowed, so the constants collected above
                // are still returned.
                try {
                    // The cache is keyed by the full URI string, so a URI whose string form
                    // differs, for example in query order or encoding, finds no entry.
                    val cache = PrefetchManager.getPropsCache()[uri.toString()]
                    // Non-JSONObject values and empty objects are ignored, so prefetchInitData is
                    // either absent or a non-empty object. A key of the same name from collectInfo
                    // is overwritten.
                    if (cache is JSONObject && cache.length() > 0) {
                        map["prefetchInitData"] = cache
                    }
                } catch (throwable: Throwable) {

                }
            }
        }

        return map
    }

    /**
     * ILynxClientDelegate for image preloading or cache
     */
    class ImagePreloadClientDelegate : ILynxClientDelegate.Base() {
        /**
         * Serves images only from the cache of the IPreLoadService registered under "campaign".
         * The handler receives the cached data on a hit, or null data with a null error on a miss.
         */
        override fun loadImage(viewService: IKitViewService?,
                               context: Context, cacheKey: String?, src: String?,
                               width: Float, height: Float, transformer: Transformer?,
                               handler: (Any?, Throwable?) -> Unit) {
            // Starts true so that each of these cases reaches the miss branch: a null src, a
            // missing service, a null cache entry, or a thrown exception.
            var isCacheMissed = true
            var cause: Throwable? = null

            if (src != null) {
                try {
                    val preLoadService =
                            ServiceCenter.instance().get("campaign", IPreLoadService::class.java)
                    val cachedData = preLoadService?.getCache(src, 1)
                    if (cachedData != null) {
                        Log.i("bullet", "image preload cache hit, src = $src")
                        // The flag is cleared only after the handler returns. An exception thrown
                        // by the handler itself is therefore caught below, and the miss branch
                        // then runs as well.
                        handler.invoke(cachedData, null)

                        isCacheMissed = false
                    }
                } catch (throwable: Throwable) {
                    // Kept only for the log message; the handler below is still called with a null
                    // error.
                    cause = throwable
                }
            }

            if (isCacheMissed) {
                // When nothing was thrown, a placeholder exception supplies the message. For
                // example, a null src logs "src = null, error = preload image cache missed".
                val error = cause ?: IllegalStateException("preload image cache missed")
                Log.e("bullet", "image preload cache missed, src = $src, error = ${error.message}")
                handler.invoke(null, null)
            }
        }
    }

    /**
     * loadLifeCycle
     */
    class LoadLifeCycleDelegate : IBulletLoadLifeCycle.Base() {}

    /**
     * Builds LynxHeliumCanvas for "canvas", while "canvas-ng" builds UICanvas; the two tags are
     * separate elements.
     */
    class CanvasBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext?): LynxUI<out View> = LynxHeliumCanvas(context)
    }

    /**
     * Backs "x-block-touch" with LynxBlockTouchView.
     */
    class BlockTouchBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxBlockTouchView(context)
    }

    /**
     * Audio elements from one behavior list share the CDN loader with "lottie-view".
     */
    class AudioBehavior(private val xLoaderWithCdn: CampaignResourceLoader, name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxAudio(context).apply {
                val config = DefaultLynxAudioPlayerConfig()
                // The player config's transformer receives the element's Android context and the
                // shared loader, and is set on the player before the element is returned.
                config.setTransformer(ResourceLoaderPlayableTransformer(context.context, xLoaderWithCdn))
                setPlayerConfig(config)
            }
        }
    }

    /**
     * The fold header, toolbar and view behaviors each pair with a "-pro" variant below that
     * builds the same class.
     */
    class FoldHeaderBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxFoldHeader(context)
    }

    class FoldToolbarBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxFoldToolbar(context)
    }

    class FoldViewBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxFoldView(context)
    }

    /**
     * Takes a nullable context and passes it through. "x-tabbar" and "x-tabbar-pro" both build
     * LynxTabBarView, so they differ only in tag name here.
     */
    class TabBarBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext?): LynxUI<out View> = LynxTabBarView(context)
    }

    /**
     * Shared with TabBarItemProBehavior, which builds the same LynxTabbarItem.
     */
    class TabBarItemBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext?): LynxUI<out View> = LynxTabbarItem(context)
    }

    class ScrollViewBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxScrollView(context)
    }

    /**
     * Same construction as TabBarBehavior, registered under "x-tabbar-pro".
     */
    class TabBarProBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext?): LynxUI<out View> = LynxTabBarView(context)
    }

    class TabBarItemProBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext?): LynxUI<out View> = LynxTabbarItem(context)
    }

    /**
     * Builds LynxViewPager, as does ViewPagerProBehavior for "x-viewpager-pro".
     */
    class ViewPagerBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxViewPager(context)
    }

    class ViewPagerItemBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxViewpagerItem(context)
    }

    /**
     * The "-pro" fold and view pager behaviors from here on build the same classes as their plain
     * counterparts.
     */
    class FoldHeaderProBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxFoldHeader(context)
    }

    class FoldToolbarProBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxFoldToolbar(context)
    }

    class FoldViewProBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxFoldView(context)
    }

    class ViewPagerProBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxViewPager(context)
    }

    class ViewPagerItemProBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxViewpagerItem(context)
    }

    /**
     * Builds a plain UIView rather than a dedicated class; "x-blur-view" is constructed the same
     * way.
     */
    class BlurViewBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = UIView(context)
    }

    class ImpressionViewBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxImpressionView(context)
    }

    class XBlurViewBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = UIView(context)
    }

    /**
     * The refresh view, header and footer tags each map to their own class and are registered as
     * three separate tags.
     */
    class RefreshViewBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxPullRefreshView(context)
    }

    class RefreshHeaderBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxRefreshHeader(context)
    }

    class RefreshFooterBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxRefreshFooter(context)
    }

    /**
     * Backs "svg" with UISvg.
     */
    class SvgBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = UISvg(context)
    }

    class AudioTTBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> = LynxAudioTTView(context)
    }

    /**
     * Overrides only createShadowNode, so this tag supplies a layout node and leaves createUI to
     * the Behavior base class.
     */
    class InlineTextBehavior(name: String) : Behavior(name) {
        override fun createShadowNode(): ShadowNode {
            return InlineTextShadowNode()
        }
    }

    /**
     * Uses the default-config loader, while "x-lottie" uses the GECKO-then-BUILTIN loader. The two
     * lottie tags also build different view classes.
     */
    class LottieViewBehavior(private val xLoaderWithCdn: CampaignResourceLoader,
                             name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxBytedLottieView(context).apply {
                setResourceLoader(xLoaderWithCdn)
            }
        }
    }

    class BounceViewBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxBounceView(context)
        }
    }

    /**
     * Constructed the same way as XAlphaVideoBehavior, including the empty second argument.
     */
    class AlphaVideoBehavior(name: String) : Behavior(name) {

        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxAlphaVideo(context, "")
        }
    }

    class VideoFlowerBehavior(name: String) : Behavior(name) {

        /**
         * Takes a nullable context and passes it straight to LynxVideoManagerLite.
         */
        override fun createUI(context: LynxContext?): LynxUI<out View> {
            return LynxVideoManagerLite(context)
        }
    }

    /**
     * The only behavior given the loader with the explicit loader sequence.
     */
    class XLottieBehavior(private val xLoaderWithoutCdn: CampaignResourceLoader, name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxLottieView(context).apply {
                setResourceLoader(xLoaderWithoutCdn)
            }
        }
    }

    /**
     * "x-swiper" and "swiper" both build LynxSwiperView.
     */
    class XSwiperBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxSwiperView(context)
        }
    }

    class SwiperBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxSwiperView(context)
        }
    }

    /**
     * Takes a nullable context and builds UICanvas for "canvas-ng".
     */
    class CanvasNgBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext?): LynxUI<out View> {
            return UICanvas(context)
        }
    }

    /**
     * "x-swiper-item" and "swiper-item" both build LynxSwiperItemView.
     */
    class XSwiperItemBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxSwiperItemView(context)
        }
    }

    class SwiperItemBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxSwiperItemView(context)
        }
    }

    /**
     * "input" and "x-input" both build LynxInputView.
     */
    class InputBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxInputView(context)
        }
    }

    class XInputBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxInputView(context)
        }
    }

    class XAlphaVideoBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxAlphaVideo(context, "")
        }
    }

    /**
     * Backs "x-nested-scroll-view" with LynxNestedScrollView.
     */
    class NestedScrollViewBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxNestedScrollView(context)
        }
    }

    /**
     * Takes a nullable context and builds UIFilterImage for "filter-image".
     */
    class FilterImageBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext?): LynxUI<out View> {
            return UIFilterImage(context)
        }
    }

    class XPickerBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            // Each picker element gets a new adapter, whose map supplies the text for the
            // "confirm" and "cancel" keys.
            return LynxPickerView(context, XPickerLocalizeAdapter())
        }

        class XPickerLocalizeAdapter : LocalizeAdapter {
            override fun localize(): Map<String, String> {
                // The keys are fixed and the values are literal strings, so no locale lookup
                // happens here.
                return mapOf("confirm" to "确认", "cancel" to "取消");
            }
        }
    }

    class PickerBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            // Same construction as XPickerBehavior, with an adapter that returns the same two
            // entries.
            return LynxPickerView(context, PickerLocalizeAdapter())
        }

        class PickerLocalizeAdapter : LocalizeAdapter {
            override fun localize(): Map<String, String> {
                return mapOf("confirm" to "确认", "cancel" to "取消")
            }
        }
    }

    /**
     * Pairs an AutoHeightInputShadowNode for layout with LynxTextAreaView for display; "textarea"
     * is configured identically.
     */
    class XTextAreaBehavior(name: String) : Behavior(name) {
        override fun createShadowNode(): ShadowNode {
            return AutoHeightInputShadowNode()
        }

        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxTextAreaView(context)
        }
    }

    class TextAreaBehavior(name: String) : Behavior(name) {
        override fun createShadowNode(): ShadowNode {
            return AutoHeightInputShadowNode()
        }

        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxTextAreaView(context)
        }
    }

    /**
     * Overrides both methods, so "x-text" has its own view and its own layout node.
     */
    class XTextBehavior(name: String) : Behavior(name) {

        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxTextUI(context)
        }

        override fun createShadowNode(): ShadowNode {
            return LynxTextShadowNode()
        }
    }

    /**
     * Overrides only the shadow node, like the other inline text and image behaviors below.
     */
    class XInlineTextBehavior(name: String) : Behavior(name) {
        override fun createShadowNode(): ShadowNode {
            return LynxInlineTextShadowNode()
        }
    }

    class XInlineImageBehavior(name: String) : Behavior(name) {
        override fun createShadowNode(): ShadowNode {
            return LynxInlineImageShadowNode()
        }
    }

    /**
     * Backs "x-inline-truncation" with a layout node only; no view is created here.
     */
    class InlineTruncationBehavior(name: String) : Behavior(name) {
        override fun createShadowNode(): ShadowNode {
            return LynxInlineTruncationShadowNode()
        }
    }

    /**
     * Backs "x-overlay" with LynxOverlayViewProxy.
     */
    class OverlayBehavior(name: String) : Behavior(name) {

        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxOverlayViewProxy(context)
        }
    }

    class PickerViewColumnBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxPickerViewColumn(context, PickerColumnLocalizeAdapter())
        }

        /**
         * Adds a "wheel_text_bound_text" entry to the two picker keys; XPickerViewColumnBehavior
         * returns the same three entries.
         */
        class PickerColumnLocalizeAdapter : LocalizeAdapter {
            override fun localize(): Map<String, String> {
                return mapOf("confirm" to "确认", "cancel" to "取消", "wheel_text_bound_text" to "星期")
            }
        }
    }

    /**
     * "inline-image" uses FrescoInlineImageShadowNode, while "x-inline-image" uses
     * LynxInlineImageShadowNode.
     */
    class InlineImageBehavior(name: String) : Behavior(name) {
        override fun createShadowNode(): ShadowNode {
            return FrescoInlineImageShadowNode()
        }
    }

    /**
     * Same construction as PickerViewColumnBehavior, registered under "x-picker-view-column".
     */
    class XPickerViewColumnBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxPickerViewColumn(context, XPickerColumnLocalizeAdapter())
        }

        class XPickerColumnLocalizeAdapter : LocalizeAdapter {
            override fun localize(): Map<String, String> {
                return mapOf("confirm" to "确认", "cancel" to "取消", "wheel_text_bound_text" to "星期")
            }
        }
    }

    /**
     * Both picker-view tags build LynxPickView with no localize adapter, unlike the picker and
     * column tags.
     */
    class PickerViewBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxPickView(context)
        }
    }

    /**
     * Identical to PickerViewBehavior apart from the registered tag name.
     */
    class XPickerViewBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<out View> {
            return LynxPickView(context)
        }
    }
}
