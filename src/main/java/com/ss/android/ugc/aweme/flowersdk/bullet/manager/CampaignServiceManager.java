/*
 * Holds the single process-wide state of the campaign container core. A host calls attach with the
 * assembly and its dependencies, which also subscribes to login messages, and setContext; then
 * syncInit or asyncInit runs doInit. doInit builds the assembly once, fixes the shared bid and
 * registers the headset receiver, and each init attempt is reported to the monitor. getBulletView
 * binds a view to that bid only once init has finished. Login changes from EventCenter2 are
 * re-sent to the xbridge EventCenter as an onLoginStatusChange event.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.bytedance.ies.bullet.core.kit.bridge.IEvent;
import com.bytedance.ies.xbridge.event.Event;
import com.bytedance.ies.xbridge.event.EventCenter;
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl;
import com.ss.android.ugc.aweme.flowersdk.bullet.api.BridgeProvider;
import com.ss.android.ugc.aweme.flowersdk.bullet.api.BulletLogger;
import com.ss.android.ugc.aweme.flowersdk.bullet.api.CampaignCallback;
import com.ss.android.ugc.aweme.flowersdk.bullet.api.CampaignDepend;
import com.ss.android.ugc.aweme.flowersdk.bullet.core.BulletAssembleImpl;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.BridgeInterceptor;
import com.ss.android.ugc.aweme.flowersdk.bullet.receiver.HeadSetReceiver;
import com.ss.android.ugc.aweme.flowersdk.bullet.api.BulletLoadCallback;
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.CampaignBulletContainerView;
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger;
import com.ss.android.ugc.aweme.flowersdk.common.monitor.FlowerSDKMonitor;
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2;
import com.ss.android.ugc.aweme.flowersdk.eventcenter.RunThread;
import com.ss.android.ugc.aweme.flowersdk.eventcenter.MessageListener;
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.login.LoginStatusMessage;
import com.ss.android.ugc.aweme.flowersdk.util.ThreadPoolUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title campaign 生命周期管理
 */
public enum CampaignServiceManager {
    /**
     * Enum singleton, so attach, setContext and the init flag are shared by every caller in the
     * process.
     */
    INSTANCE;

    private static final String TAG = "CampaignServiceManager";

    /**
     * Set only through setJsbInterceptor; attach does not copy the interceptor from the depend
     * into this field.
     */
    private BridgeInterceptor mJsbInterceptor;

    /**
     * Read by doInit to register the headset receiver; if it is still null at init, registration
     * is skipped with a debug log and init still succeeds.
     */
    private Context context;

    private CampaignDepend campaignDepend;

    //状态
    private final AtomicBoolean initStatus = new AtomicBoolean();

    /**
     * Null until attach; doInit calls build2 on it, so init before attach throws, which syncInit
     * and doAsyncInit catch and report as a failure.
     */
    private BulletAssembleImpl bulletAssemble;

    private BridgeProvider globalSettingService;

    /**
     * Replaced through setLogger; until then the default logger is used.
     */
    private BulletLogger logger = new FlowerLogger.DefaultLogger();

    public BulletLogger getLogger() {
        return this.logger;
    }

    public void setLogger(BulletLogger logger) {
        this.logger = logger;
    }

    // bid
    private String bulletBid;

    /**
     * The one bid every view is bound to; doInit copies it into bulletBid, which stays null before
     * init.
     */
    public static final String CAMPAIGN_BID = "campaign";

    public CampaignDepend getCampaignDepend() {
        return this.campaignDepend;
    }

    public BridgeProvider getGlobalSettingService() {
        return globalSettingService;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }


    /**
     * A single receiver instance, registered by doInit on the context given through setContext.
     */
    HeadSetReceiver receiver = new HeadSetReceiver();

    private void registerReceivers(Context ctx) {
        if (ctx == null){
            FlowerLogger.debug(TAG,"init receivers failed! ctx is null!");
            return;
        }
        IntentFilter intentFilter = HeadSetReceiver.Companion.createIntentFilter();
        ctx.registerReceiver(receiver,intentFilter);
        FlowerLogger.warn(TAG,"init receivers successfully!");
    }

    public void attach(BulletAssembleImpl assemble, CampaignDepend campaignDepend) {
        FlowerLogger.warn(TAG, "setBulletAssemble");
        this.bulletAssemble = assemble;
        this.campaignDepend = campaignDepend;
        this.globalSettingService = campaignDepend.getGlobalSettingService();
        EventCenter2.INSTANCE.register(mIMessageListener);
    }

    /**
     * Synchronized together with the flag check, so a sync and an async init racing each other run
     * build2 only once; the second caller sees the flag and returns true. It returns true or
     * throws, never false.
     */
    private synchronized boolean doInit() {
        if (initStatus.get()) {
            FlowerLogger.warn(TAG, "init bulletAssemble has Already init");
            return true;
        }
        // 初始化 bullet实例
        bulletAssemble.build2();
        // 初始化 bid,目前所有的 bullet 共用一套
        bulletBid = CAMPAIGN_BID;

        registerReceivers(context);

        // Set last: if build2 or receiver registration throws, the flag stays false and the next
        // init call tries the whole sequence again.
        initStatus.set(true);
        return true;
    }

    public boolean isInitialized() {
        return initStatus.get();
    }

    /**
     * Runs on the caller's thread and turns any exception into false instead of rethrowing it.
     */
    public boolean syncInit() {
        FlowerLogger.warn(TAG, "Start syncInit");

        long start = SystemClock.elapsedRealtime();

        long cost = 0L;

        boolean issuccess;

        try {
            issuccess = doInit();
            // Measured only when doInit returns, so a failed init is reported with a cost of 0.
            cost = SystemClock.elapsedRealtime() - start;
            FlowerLogger.warn(TAG, " syncInit success");
        } catch (Throwable t) {
            FlowerLogger.info(TAG, t, "init bullet error");
            issuccess = false;
        }
        reportInitStatus(issuccess, true, cost);
        return issuccess;
    }

    /**
     * Returns at once; the init and the callback both run on the shared executor thread, not on
     * the caller's thread.
     */
    public void asyncInit(final CampaignCallback callback) {
        Runnable runnable = () -> doAsyncInit(callback);
        ThreadPoolUtils2.INSTANCE.getExecutor().submit(runnable);
    }

    private void doAsyncInit(final CampaignCallback callback) {
        long start = SystemClock.elapsedRealtime();

        long cost = 0L;

        FlowerLogger.warn(TAG, "Start asyncInit");

        boolean issuccess;
        try {
            issuccess = doInit();
            cost = SystemClock.elapsedRealtime() - start;
            // A null callback is allowed and only skips notification; the monitor report still
            // happens.
            if (callback != null) {
                if (issuccess) {
                    callback.onSuccess(null);
                } else {
                    callback.onError("-2", "init fail", null);
                }
            }
            FlowerLogger.warn(TAG, " syncInit issuccess ", issuccess ? "yes" : "no");
        } catch (Throwable t) {
            FlowerLogger.info(TAG, t, "init bullet error");
            if (callback != null) {
                // Exceptions reach the callback as code "-1" with the exception message, which may
                // be null.
                callback.onError("-1", t.getMessage(), null);
            }
            issuccess = false;
        }
        reportInitStatus(issuccess, false, cost);

    }

    /**
     * Example: an async init that succeeds after 35 ms sends category {"status":1,"isSync":0} and
     * metric {"cost":35}; a failure in reporting is logged and swallowed so it cannot fail init.
     */
    private void reportInitStatus(boolean issuccess, boolean issync, long cost) {
        try {
            JSONObject category = new JSONObject();
            category.put("status", issuccess ? 1 : 0);
            category.put("isSync", issync ? 1 : 0);

            JSONObject metric = new JSONObject();
            metric.put("cost", cost);

            FlowerSDKMonitor.INSTANCE.monitorEvent("flower_sdk_bullet_init", category, metric, new JSONObject());
        }catch (Throwable t){
            FlowerLogger.info(TAG, t, "reportInitStatus error");
        }
    }

    /**
     * Before init the view comes back unbound while init starts in the background; this call never
     * binds that view later, so only a getBulletView made after init yields a bound view.
     */
    public CampaignBulletContainerView getBulletView(Context context) {
        CampaignBulletContainerView view = new CampaignBulletContainerView(context);
        if (!initStatus.get()) {
            FlowerLogger.debug(TAG, "getBulletView  but not init");

            asyncInit(null);
        } else {
            view.bind(bulletBid);
        }
        return view;
    }

    /**
     * Makes the core ready for a container that is asked to load before init: init runs in the
     * background and the callback hears the outcome.
     */
    public void preload(final BulletLoadCallback callback) {
        // The callback is dereferenced inside both methods, so it must not be null; null data from
        // asyncInit reaches it as an empty map.
        asyncInit(new CampaignCallback() {
            @Override
            public void onSuccess(Map<String, String> data) {
                callback.onSuccess(data == null ? new HashMap<>() : data);
            }

            @Override
            public void onError(String code, String msg, Map<String, String> data) {
                callback.onFail(code, msg, data == null ? new HashMap<>() : data);
            }
        });
    }

    /**
     * The environment a preloaded container binds to: the bid the core was built with.
     */
    public String getInitEnv() {
        // Null until doInit has run, the same value getBulletBid returns.
        return bulletBid;
    }

    public BridgeInterceptor getJsbInterceptor() {
        return mJsbInterceptor;
    }

    public void setJsbInterceptor(BridgeInterceptor interceptor) {
        this.mJsbInterceptor = interceptor;
    }


    public String getBulletBid() {
        return bulletBid;
    }

    /**
     * 切换登录状态时，发送全局事件
     */
    private void notifyLoginStatus(final String state) {
        // Builds the event lazily: getParams makes a fresh {"state": ...} object each time it is
        // called.
        dispatchEvent(new IEvent() {
            @Override
            public Object getParams() {
                JSONObject params = new JSONObject();
                try {
                    params.put("state", state);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return params;
            }

            @Override
            public String getName() {
                return "onLoginStatusChange";
            }

        });

    }

    /**
     * Params must be a JSONObject because of the cast; any failure, including the cast, is logged
     * at debug level and swallowed, so the event is dropped silently.
     */
    private void dispatchEvent(final IEvent event) {
        try {
            // Stamped with wall-clock time when it is enqueued.
            EventCenter.enqueueEvent(new Event(event.getName(),
                    System.currentTimeMillis(),
                    new DefaultXReadableMapImpl((JSONObject) event.getParams())));
            FlowerLogger.warn(TAG, "onGlobalEvent  ", event.getName());
        } catch (Throwable e) {
            FlowerLogger.debug(TAG, "onEvent error ", event.getName());
        }
    }

    /**
     * Receives messages only after attach has registered it with EventCenter2.
     */
    MessageListener<LoginStatusMessage> mIMessageListener = new MessageListener<LoginStatusMessage>() {
        @Override
        public void onMessage(LoginStatusMessage message) {
            // Maps the boolean to the strings "login" and "logout" that are sent as the event's
            // state.
            if (message.isLogin()) {
                notifyLoginStatus("login");
            } else {
                notifyLoginStatus("logout");
            }
        }

        @Override
        public Class<? extends LoginStatusMessage> getMessageType() {
            return LoginStatusMessage.class;
        }

        @Override
        public RunThread getRunThread() {
            return RunThread.POSTED;
        }
    };

}
