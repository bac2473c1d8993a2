/*
 * Holds the API layer's shared state in one process-wide instance. This covers when the SDK was
 * registered, whether plugin loading was triggered, and whether the container is enabled. It also
 * keeps calls that arrived before the plugin was ready, so they can be replayed once it starts.
 * Every field is volatile, so each read sees the latest write from any thread, but a get followed
 * by a set or clear is not atomic. Only the app settings and the token flag have clear methods;
 * the other pending values are simply overwritten by their setters.
 */
package com.bytedance.ug.sdk.luckydog.api.manager;

import com.bytedance.ug.sdk.luckydog.api.callback.ILuckyDogTabStatusObserver;
import com.bytedance.ug.sdk.luckydog.service.IOpenSchemaCallback;

import org.json.JSONObject;

/**
 * 接口层状态：SDK 注册时间，以及插件就绪前到达、待启动后重放的调用
 */
public class LuckyDogSDKApiManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final LuckyDogSDKApiManager sInstance = new LuckyDogSDKApiManager();

    /**
     * Starts as the class-load time, so it has a value even before setRegisterTimestamp is called.
     */
    private volatile long mRegisterTimestamp = System.currentTimeMillis();
    private volatile boolean mTriggerLoadPlugin = false;
    /**
     * Nothing here changes it, so it stays true.
     */
    private volatile boolean mEnableContainer = true;

    /**
     * An empty string, not null, means there is no pending schema.
     */
    private volatile String mPendingSchema = "";
    private volatile IOpenSchemaCallback mOpenSchemaCallback;
    private volatile ILuckyDogTabStatusObserver mPendingTabObserver;
    private volatile boolean mPendingLowUpdate = false;
    private volatile JSONObject mPendingAppSettings;
    /**
     * -1 无，1 为 true，0 为 false
     */
    private volatile int mPendingTokenSuccess = -1;

    private LuckyDogSDKApiManager() {
    }

    public static LuckyDogSDKApiManager getInstance() {
        return sInstance;
    }

    public long getRegisterTimestamp() {
        return mRegisterTimestamp;
    }

    public void setRegisterTimestamp(long registerTimestamp) {
        mRegisterTimestamp = registerTimestamp;
    }

    public boolean isTriggerLoadPlugin() {
        return mTriggerLoadPlugin;
    }

    public void setTriggerLoadPlugin(boolean triggerLoadPlugin) {
        mTriggerLoadPlugin = triggerLoadPlugin;
    }

    public boolean getEnableContainer() {
        return mEnableContainer;
    }

    public String getPendingSchema() {
        return mPendingSchema;
    }

    public void setPendingSchema(String pendingSchema) {
        mPendingSchema = pendingSchema;
    }

    public IOpenSchemaCallback getOpenSchemaCallback() {
        return mOpenSchemaCallback;
    }

    public void setOpenSchemaCallback(IOpenSchemaCallback openSchemaCallback) {
        mOpenSchemaCallback = openSchemaCallback;
    }

    public ILuckyDogTabStatusObserver getPendingTabObserver() {
        return mPendingTabObserver;
    }

    public void setPendingTabObserver(ILuckyDogTabStatusObserver pendingTabObserver) {
        mPendingTabObserver = pendingTabObserver;
    }

    public boolean isPendingLowUpdate() {
        return mPendingLowUpdate;
    }

    public void setPendingLowUpdate(boolean pendingLowUpdate) {
        mPendingLowUpdate = pendingLowUpdate;
    }

    public JSONObject getPendingAppSettings() {
        return mPendingAppSettings;
    }

    public void setPendingAppSettings(JSONObject pendingAppSettings) {
        mPendingAppSettings = pendingAppSettings;
    }

    public void clearPendingAppSettings() {
        mPendingAppSettings = null;
    }

    public int getPendingTokenSuccess() {
        return mPendingTokenSuccess;
    }

    /**
     * Stores 1 or 0 so that -1 can mean nothing is pending. For example,
     * setPendingTokenSuccess(false) followed by getPendingTokenSuccess() gives 0, and only
     * clearPendingTokenSuccess brings it back to -1.
     */
    public void setPendingTokenSuccess(boolean isCheckLogin) {
        mPendingTokenSuccess = isCheckLogin ? 1 : 0;
    }

    public void clearPendingTokenSuccess() {
        mPendingTokenSuccess = -1;
    }
}
