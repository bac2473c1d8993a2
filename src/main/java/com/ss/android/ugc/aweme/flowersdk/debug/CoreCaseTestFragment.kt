/*
 * Debug screen built entirely in code: a scrolling column of buttons that feed hard-coded flower
 * schemas into the router service, plus two free-text rows. Every fixed button goes through
 * createButton, which wraps its lambda in ActionClickListener, and most lambdas end in openSchema,
 * which picks the router's async or sync call by a flag. The bottom row runs RedirectRequester on
 * typed text and writes the resulting schema into redirectResultView. onCreateView must assign
 * that field before any click on that row can read it.
 */
package com.ss.android.ugc.aweme.flowersdk.debug

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.scalpel.scenemanager.core.SceneInterface
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerRouterService
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.RedirectRequester
import com.ss.android.ugc.aweme.flowersdk.util.ToastUtils
import com.ss.android.ugc.route_monitor.impl.ViewEventTracker

class CoreCaseTestFragment : Fragment(), SceneInterface {

    /**
     * Set in onCreateView and read only from the convert row's click handler; touching it before
     * onCreateView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var redirectResultView: TextView
    private lateinit var convertSchemaView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The ScrollView holds exactly one child, the vertical column below, so the long list of
        // test buttons can be scrolled on small screens.
        val scrollView = ScrollView(context)
        val contentContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(buildVenueOpener())
            addView(buildJsbTestButton())
            addView(buildIndependencyReturnButton())
            addView(buildXTabReturnButton())
            addView(buildEmptyEntryReturnButton())
            addView(buildNoPassReturnButton())
            // These three redirect buttons differ only in their query: two name a redirect_key,
            // and the third passes a bare error token with no key or value.
            addView(createButton("红包雨模版重定向") {
                openSchema("sslocal://flower/redirect?redirect_key=redirect_key_rain", false)
            })
            addView(createButton("时间模版重定向") {
                openSchema("sslocal://flower/redirect?redirect_key=current_venue", false)
            })
            addView(createButton("错误重定向") {
                openSchema("sslocal://flower/redirect?error", false)
            })
            // The fallback_schema value is percent-encoded so its own ?, & and = characters stay
            // inside one outer query parameter instead of splitting the outer query.
            addView(createButton("兜底重定向") {
                openSchema(
                    "sslocal://flower/redirect?" +
                            "error&fallback_schema=" +
                            "sslocal%3A%2F%2Fflower%2Flynxview%2F" +
                            "%3Fchannel%3Dfe_lynx_groot_v1%" +
                            "26bundle%3Dcop15%2Ftemplate.js" +
                            "%26dynamic%3D1%26hide_nav_bar%3D1" +
                            "%26hide_status_bar%3D0%26should_full_screen" +
                            "%3D1%26trans_status_bar%3D1%26use_bdx%3D1" +
                            "%26share_group%3D1%26group%3Dgroot%26surl%3Dhttps" +
                            "%253A%252F%252Fsource-cdn" +
                            ".example%252Fobj%252Fbyte-gurd-source%252Fies%252Fdouyin" +
                            "%252Fgroot%252Ffe_lynx_groot_v1%252Fcop15" +
                            "%252Ftemplate.js%26enter_from%3Ddecoration",
                    false
                )
            })
            // Only asks the router whether the collection_record redirect is permitted and toasts
            // the boolean as text. It uses getService with !!, so a missing router service throws
            // here.
            addView(createButton("能否跳转") {
                val flowerApi = SdkServiceCenter.getService(IFlowerRouterService::class.java)!!
                if (flowerApi.isSchemaAllowed("sslocal://flower/redirect?redirect_key=collection_record")) {
                    ToastUtils.showShortToast("true")
                } else {
                    ToastUtils.showShortToast("false")
                }
            })
            // The sync and async buttons send the same collection_record schema, so the two router
            // paths can be compared on identical input.
            addView(createButton("同步跳转") {
                openSchema("sslocal://flower/redirect?redirect_key=collection_record", false)
            })
            addView(createButton("异步跳转") {
                openSchema(
                    "sslocal://flower/redirect?redirect_key=collection_record",
                    true
                )
            })
            // redirectResultView is assigned here, during view creation, which is what lets the
            // convert row's click handler read it later; it sits beneath the row.
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                redirectResultView = TextView(context)
                addView(createConvertRow(inflater))
                addView(redirectResultView)
            })
        }
        scrollView.addView(
            contentContainer, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        return scrollView
    }

    /**
     * Builds the first row: a schema EditText and a button whose SchemaRedirectClickListener reads
     * the text at click time, so edits made after building change what is sent.
     */
    private fun buildVenueOpener(): View {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL

            // Schema输入框
            val input = EditText(context).apply {
                hint = "输入schema，为空则使用默认schema"
            }

            // 主会场按钮
            val button = Button(context).apply {
                text = "打开主会场"
                // density is truncated to an int before scaling
                val padding = resources.displayMetrics.density.toInt() * 10
                setPadding(padding, padding, padding, padding)
                setOnClickListener(SchemaRedirectClickListener(input))
            }

            addView(input)
            addView(button)
        }
    }

    private fun buildJsbTestButton(): View {
        return createButton("套娃测试-第一个jsb页面") {
            val schema =
                "aweme://flower/lynxview?url=" +
                        "https%3A%2F%2Ftemplates.example%2Fobj%2Fmagpie-bridge%2F" +
                        "lynx_template%2Ftemplate_1.4.20.js&caseId=22827&" +
                        "groupId=&author=test.user&authorId=1000001" +
                        "&isAutoTest=&productionId=244&hide_nav_bar=false" +
                        "&immersive_mode=false&fetchMethod=x.request"
            openSchema(schema, false)
        }
    }

    private fun buildIndependencyReturnButton(): View {
        return createButton("返回主会场-entryType=independency") {
            val schema =
                "aweme://flower/lynxview?url=" +
                        "https%3A%2F%2Ftemplates.example%2Fobj%2Fmagpie-bridge" +
                        "%2Flynx_template%2Ftemplate_1.4.20.js&caseId=24498" +
                        "&groupId=&author=test.user&authorId=1000001" +
                        "&isAutoTest=&productionId=244&hide_nav_bar=false" +
                        "&immersive_mode=false&fetchMethod=x.request"
            openSchema(schema, false)
        }
    }

    /**
     * This schema and the next two are identical apart from caseId (24497, 24500, 24501).
     */
    private fun buildXTabReturnButton(): View {
        return createButton("返回主会场-entryType=XTab") {
            val schema =
                "sslocal://flower/lynxview?url=" +
                        "https%3A%2F%2Ftemplates.example%2Fobj%2Fmagpie-bridge%2F" +
                        "lynx_template%2Ftemplate_1.4.20.js&caseId=24497&" +
                        "groupId=&author=test.user&authorId=1000001" +
                        "&isAutoTest=&productionId=244&hide_nav_bar=false" +
                        "&immersive_mode=false&fetchMethod=x.request"
            openSchema(schema, false)
        }
    }

    private fun buildEmptyEntryReturnButton(): View {
        return createButton("返回主会场-entryType为空串") {
            val schema =
                "sslocal://flower/lynxview?url=" +
                        "https%3A%2F%2Ftemplates.example%2Fobj%2Fmagpie-bridge%2F" +
                        "lynx_template%2Ftemplate_1.4.20.js&caseId=24500&" +
                        "groupId=&author=test.user&authorId=1000001" +
                        "&isAutoTest=&productionId=244&hide_nav_bar=false" +
                        "&immersive_mode=false&fetchMethod=x.request"
            openSchema(schema, false)
        }
    }

    private fun buildNoPassReturnButton(): View {
        return createButton("返回主会场-entryType不传") {
            val schema =
                "sslocal://flower/lynxview?url=" +
                        "https%3A%2F%2Ftemplates.example%2Fobj%2Fmagpie-bridge%2F" +
                        "lynx_template%2Ftemplate_1.4.20.js&caseId=24501&groupId=" +
                        "&author=test.user&authorId=1000001&" +
                        "isAutoTest=&productionId=244&hide_nav_bar=false" +
                        "&immersive_mode=false&fetchMethod=x.request"
            openSchema(schema, false)
        }
    }

    /**
     * Shared button factory: sets the label, pads by truncated density times 10 (density 2.75
     * gives 2 × 10 = 20 px, and density 0.75 gives 0), and routes clicks through
     * ActionClickListener.
     */
    private fun createButton(label: String, action: () -> Unit): View {
        return Button(context).apply {
            text = label
            // Qualified with the fragment because inside Button.apply a bare resources would
            // resolve to the button's own. Fragment.resources needs the fragment attached to a
            // context.
            val padding = this@CoreCaseTestFragment.resources.displayMetrics.density.toInt() * 10
            setPadding(padding, padding, padding, padding)
            setOnClickListener(ActionClickListener(action))
        }
    }

    // Opens the schema through the router, either asynchronously with a result callback or directly
    private fun openSchema(schema: String, async: Boolean) {
        // Both branches fetch the service with !!, so a call made while the router service is
        // unavailable throws NullPointerException instead of doing nothing.
        if (async) {
            val flowerApi = SdkServiceCenter.getServiceSafely(IFlowerRouterService::class.java)!!
            // The async callback is empty, so whatever result the router reports is dropped.
            flowerApi.openAsync(schema) {}
        } else {
            val flowerApi = SdkServiceCenter.getServiceSafely(IFlowerRouterService::class.java)!!
            flowerApi.isPopup(schema)
        }
    }

    /**
     * Single-line input, so the typed schema cannot contain line breaks.
     */
    private fun createSchemaInput(inflater: LayoutInflater): EditText {
        return EditText(inflater.context).apply {
            hint = "输入schema"
            setSingleLine()
        }
    }

    /**
     * Lays out the convert row: the input gets width 0 with weight 1 out of weightSum 1, so it
     * takes all the width the wrap-content redirect label leaves over.
     */
    private fun createConvertRow(inflater: LayoutInflater): View {
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.HORIZONTAL
            weightSum = 1f
            val input = createSchemaInput(inflater)
            addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            })
            val padding = this@CoreCaseTestFragment.resources.displayMetrics.density.toInt() * 10
            convertSchemaView = TextView(inflater.context).apply {
                text = "redirect"
                // argb(75, 0, 255, 0) is green at about 29% opacity (75 of 255).
                setBackgroundColor(Color.argb(75, 0, 255, 0))
                setPadding(padding, padding, padding, padding)
                // Reads the input at click time and writes the schema from
                // RedirectRequester.redirect into redirectResultView. Unlike the venue row, empty
                // text is passed through with no default.
                setOnClickListener { view ->
                    ViewEventTracker.onViewClick(view)
                    ViewEventTracker.onViewClick(view)
                    redirectResultView.text =
                        RedirectRequester.redirect(input.text.toString()).schema
                }
            }
            addView(convertSchemaView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }
    }

    /**
     * Both scene names are hard-coded to this class's package path and simple name, so moving or
     * renaming the class leaves them stale.
     */
    override fun getSceneFullName(): String {
        return "com/ss/android/ugc/aweme/flowersdk/debug/CoreCaseTestFragment"
    }

    override fun getSceneSimpleName(): String {
        return "CoreCaseTestFragment"
    }
}
