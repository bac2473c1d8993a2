/*
 * Registers the LuckyDog SDK's debug tooling with the shared check and debug tool SDKs. init runs
 * its setup once per instance: it registers fourteen static check items under "LuckyDog", adds two
 * debug pages built from the given context, and then, if the config flags allow, shows the debug
 * tool and registers a schema interceptor. The other methods are stateless: two forward parameter
 * strings to ParamsChecker, and one lists the bridge method classes the debug build exposes.
 */
package com.bytedance.ug.sdk.luckydog.debug.keep;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager;
import com.bytedance.ug.sdk.luckydog.base.container.b.ContainerBridgeMethod;
import com.bytedance.ug.sdk.luckydog.debug.a.a.DebugBridgeMethodFour;
import com.bytedance.ug.sdk.luckydog.debug.a.a.DebugBridgeMethodOne;
import com.bytedance.ug.sdk.luckydog.debug.a.a.DebugBridgeMethodThree;
import com.bytedance.ug.sdk.luckydog.debug.a.a.DebugBridgeMethodTwo;
import com.bytedance.ug.sdk.luckydog.debug.api.ILuckyDogSDKDebugApi;
import com.bytedance.ug.sdk.luckydog.debug.b.DebugPageFactory;
import com.bytedance.ug.sdk.luckydog.debug.utils.ParamsChecker;
import com.bytedance.ug.sdk.luckydog.debug.utils.SchemaInterceptorHelper;
import com.bytedance.ug.sdk.tools.check.api.CheckToolSDK;
import com.bytedance.ug.sdk.tools.check.api.model.CheckItem;
import com.bytedance.ug.sdk.tools.check.api.model.CheckLevel;
import com.bytedance.ug.sdk.tools.check.api.model.CheckType;
import com.bytedance.ug.sdk.tools.debug.api.DebugToolSDK;

import java.util.ArrayList;
import java.util.List;

public class LuckyDogDebugImpl implements ILuckyDogSDKDebugApi {

    /**
     * Guards init so repeat calls do nothing; volatile makes a write from one thread visible to
     * init calls on other threads.
     */
    private volatile boolean mIsInit;

    @Override
    public void init(final Context context) {
        // Returning early keeps the check items and pages from being registered twice, since each
        // call to CheckToolSDK and DebugToolSDK would add them again.
        if (mIsInit) {
            return;
        }
        // Set before any registration, so the flag stays true even if a later step throws.
        mIsInit = true;

        // Each item is named "LuckyDogSDKImpl_" plus a method signature and is typed STATIC, with
        // a level of HIGH or MIDDLE and a description as the last argument.
        List<CheckItem> items = new ArrayList<>();
        items.add(new CheckItem("LuckyDogSDKImpl_updateSettings()", CheckType.STATIC, CheckLevel.HIGH, "宿主注入sdk的开关方法"));
        items.add(new CheckItem("LuckyDogSDKImpl_onPrivacyOk()", CheckType.STATIC, CheckLevel.HIGH, "同意隐私弹窗后调用的"));
        items.add(new CheckItem("LuckyDogSDKImpl_onSyncDataUpdate()", CheckType.STATIC, CheckLevel.HIGH, "byteSync收到推送数据"));
        items.add(new CheckItem("LuckyDogSDKImpl_onDeviceIdUpdateInner()", CheckType.STATIC, CheckLevel.HIGH, "拿到did调用"));
        items.add(new CheckItem("LuckyDogSDKImpl_onTokenSuccess()", CheckType.STATIC, CheckLevel.HIGH, "获取到token"));
        items.add(new CheckItem("LuckyDogSDKImpl_registerBridgeV3()", CheckType.STATIC, CheckLevel.HIGH, "注入h5的jsb，进入h5页面调用"));
        items.add(new CheckItem("LuckyDogSDKImpl_getXBridge()", CheckType.STATIC, CheckLevel.HIGH, "注入lynx的jsb，进入lynx页面调用"));
        items.add(new CheckItem("LuckyDogSDKImpl_onAccountRefresh()", CheckType.STATIC, CheckLevel.HIGH, "账号切换调用"));
        items.add(new CheckItem("LuckyDogSDKImpl_onTeenModeRefresh()", CheckType.STATIC, CheckLevel.MIDDLE, "青少年模式切换；自己判断是否有这个场景"));
        items.add(new CheckItem("LuckyDogSDKImpl_startTimer()", CheckType.STATIC, CheckLevel.MIDDLE, "开始计时；自己判断是否有这个场景"));
        items.add(new CheckItem("LuckyDogSDKImpl_stopTimer()", CheckType.STATIC, CheckLevel.MIDDLE, "停止计时；自己判断是否有这个场景"));
        items.add(new CheckItem("LuckyDogSDKImpl_setConsumeDuration()", CheckType.STATIC, CheckLevel.MIDDLE, "设置时长；自己判断是否有这个场景"));
        items.add(new CheckItem("LuckyDogSDKImpl_addCommonParams()", CheckType.STATIC, CheckLevel.MIDDLE, "添加公参"));
        items.add(new CheckItem("LuckyDogSDKImpl_putCommonParams()", CheckType.STATIC, CheckLevel.MIDDLE, "添加公参，和上面类似；自己判断调用了哪个"));

        // All items are grouped under the SDK name "LuckyDog", which becomes one of the SDK names
        // the check result screen can select.
        CheckToolSDK.addCheckItem("LuckyDog", items);

        // Both pages are built from the context passed to init, so that context is held by
        // whatever the factory returns.
        DebugToolSDK.addPage("luckydog_debug", 500, DebugPageFactory.createDebugPage(context));

        DebugToolSDK.addPage("luckydog_timer_debug", 400, DebugPageFactory.createTimerPage(context));

        // Whether the tool opens on its own is decided by config at init time, not by the caller.
        if (LuckyDogApiConfigManager.INSTANCE.isShowDebugTool()) {
            // Posting to the main looper runs show on the UI thread whatever thread called init,
            // and only after the current main-thread work finishes.
            new Handler(Looper.getMainLooper()).post(DebugToolSDK::show);
        }

        // The interceptor is registered only when config enables it; init never unregisters it.
        if (LuckyDogApiConfigManager.INSTANCE.enableDogSchemaInterceptor()) {
            SchemaInterceptorHelper.registerInterceptor();
        }

    }

    public void checkUrlParams(String tag, String params, String filter) {
        ParamsChecker.checkUrl(tag, params, filter);

    }

    public void checkSchemaParams(String tag, String params, String filter) {
        ParamsChecker.checkSchema(tag, params, filter);
    }

    /**
     * Builds a new list on every call with five classes in a fixed order, including
     * ContainerBridgeMethod from the container package beside the four debug methods.
     */
    @Override
    public List<Class<? extends XCoreBridgeMethod>> getDebugXBridges() {
        List<Class<? extends XCoreBridgeMethod>> xbridgeList = new ArrayList<>();

        xbridgeList.add(DebugBridgeMethodOne.class);
        xbridgeList.add(ContainerBridgeMethod.class);
        xbridgeList.add(DebugBridgeMethodTwo.class);
        xbridgeList.add(DebugBridgeMethodThree.class);
        xbridgeList.add(DebugBridgeMethodFour.class);

        return xbridgeList;
    }
}
