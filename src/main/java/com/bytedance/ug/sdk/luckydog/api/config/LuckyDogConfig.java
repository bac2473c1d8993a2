/*
 * Holds the optional host hooks that the SDK receives through onDogPluginReady. Every field is
 * written only by the nested Builder and read through plain getters, with no copying or
 * validation. The no-argument LuckyDogSDK.onDogPluginReady passes a config built with no setters,
 * so every getter on that config returns null.
 */
package com.bytedance.ug.sdk.luckydog.api.config;

import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogAdapterCatConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogContainerConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogDialogConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogSecConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogShakeConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogShakeSensorConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.ILuckyADConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.ILuckyAuthConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.ILuckyCatAppDownloadConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.ILuckyDogAppendSchemaParamsConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.ILuckyDogLynxInjectDataConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.ILuckyPermissionConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.ILuckyQrScanConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.ILuckyUIConfig;
import com.bytedance.ug.sdk.luckydog.debug.api.ILuckyDogDebugConfig;

/**
 * 宿主业务定制化配置项，由 Builder 构建；未设置的配置为 null，SDK 使用默认行为
 */
public class LuckyDogConfig {

    /**
     * Host dialog and notification hooks; the SDK gets the host's boolean answer from showDialog
     * and showNotification.
     */
    private ILuckyDogDialogConfig mDialogConfig;
    /**
     * Two separate shake hooks: mShakeConfig drives upload and scan tasks, and mShakeSensorConfig
     * registers and removes listeners by scene.
     */
    private ILuckyDogShakeConfig mShakeConfig;
    private ILuckyDogShakeSensorConfig mShakeSensorConfig;
    private ILuckyDogAdapterCatConfig mAdapterCatConfig;
    private ILuckyDogContainerConfig mContainerConfig;
    private ILuckyCatAppDownloadConfig mLuckyCatAppDownloadConfig;
    /**
     * Its interface declares no methods, so only whether it is set carries any information.
     */
    private ILuckyADConfig mADConfig;
    private ILuckyAuthConfig mAuthConfig;
    private ILuckyPermissionConfig mPermissionConfig;
    private ILuckyUIConfig mUIConfig;
    private ILuckyDogLynxInjectDataConfig mLuckyDogLynxInjectDataConfig;
    private ILuckyQrScanConfig mLuckyQrScanConfig;
    private ILuckyDogDebugConfig mDebugConfig;
    /**
     * Written by setLuckyDogSecConfig and read by getILuckyDogSecConfig; the setter and getter
     * names do not match.
     */
    private ILuckyDogSecConfig mILuckyDogSecConfig;
    /**
     * Supplies a map of extra parameters for schemas.
     */
    private ILuckyDogAppendSchemaParamsConfig mLuckyDogAppendSchemaParamsConfig;

    /**
     * Private, so instances come only from Builder.
     */
    private LuckyDogConfig() {
    }

    public ILuckyDogDialogConfig getDialogConfig() {
        return mDialogConfig;
    }

    public ILuckyDogShakeConfig getShakeConfig() {
        return mShakeConfig;
    }

    public ILuckyDogShakeSensorConfig getShakeSensorConfig() {
        return mShakeSensorConfig;
    }

    public ILuckyDogAdapterCatConfig getAdapterCatConfig() {
        return mAdapterCatConfig;
    }

    public ILuckyDogContainerConfig getContainerConfig() {
        return mContainerConfig;
    }

    public ILuckyCatAppDownloadConfig getLuckyCatAppDownloadConfig() {
        return mLuckyCatAppDownloadConfig;
    }

    public ILuckyADConfig getADConfig() {
        return mADConfig;
    }

    public ILuckyAuthConfig getAuthConfig() {
        return mAuthConfig;
    }

    public ILuckyPermissionConfig getPermissionConfig() {
        return mPermissionConfig;
    }

    public ILuckyUIConfig getUIConfig() {
        return mUIConfig;
    }

    public ILuckyDogLynxInjectDataConfig getLuckyDogLynxInjectDataConfig() {
        return mLuckyDogLynxInjectDataConfig;
    }

    public ILuckyQrScanConfig getLuckyQrScanConfig() {
        return mLuckyQrScanConfig;
    }

    public ILuckyDogDebugConfig getDebugConfig() {
        return mDebugConfig;
    }

    public ILuckyDogSecConfig getILuckyDogSecConfig() {
        return mILuckyDogSecConfig;
    }

    public ILuckyDogAppendSchemaParamsConfig getLuckyDogAppendSchemaParamsConfig() {
        return mLuckyDogAppendSchemaParamsConfig;
    }

    public static class Builder {
        /**
         * The builder owns one instance from its own construction, and every setter writes
         * straight into it.
         */
        private final LuckyDogConfig mConfig = new LuckyDogConfig();

        /**
         * Each setter returns the builder for chaining. A null argument clears an earlier value,
         * and if a setter is called twice the last value wins.
         */
        public Builder setDialogConfig(ILuckyDogDialogConfig config) {
            mConfig.mDialogConfig = config;
            return this;
        }

        public Builder setShakeConfig(ILuckyDogShakeConfig config) {
            mConfig.mShakeConfig = config;
            return this;
        }

        public Builder setShakeSensorConfig(ILuckyDogShakeSensorConfig config) {
            mConfig.mShakeSensorConfig = config;
            return this;
        }

        public Builder setAdapterCatConfig(ILuckyDogAdapterCatConfig config) {
            mConfig.mAdapterCatConfig = config;
            return this;
        }

        public Builder setContainerConfig(ILuckyDogContainerConfig config) {
            mConfig.mContainerConfig = config;
            return this;
        }

        public Builder setLuckyCatAppDownloadConfig(ILuckyCatAppDownloadConfig config) {
            mConfig.mLuckyCatAppDownloadConfig = config;
            return this;
        }

        public Builder setADConfig(ILuckyADConfig config) {
            mConfig.mADConfig = config;
            return this;
        }

        public Builder setAuthConfig(ILuckyAuthConfig config) {
            mConfig.mAuthConfig = config;
            return this;
        }

        public Builder setPermissionConfig(ILuckyPermissionConfig config) {
            mConfig.mPermissionConfig = config;
            return this;
        }

        public Builder setUIConfig(ILuckyUIConfig config) {
            mConfig.mUIConfig = config;
            return this;
        }

        public Builder setLuckyDogLynxInjectDataConfig(ILuckyDogLynxInjectDataConfig config) {
            mConfig.mLuckyDogLynxInjectDataConfig = config;
            return this;
        }

        public Builder setLuckyQrScanConfig(ILuckyQrScanConfig config) {
            mConfig.mLuckyQrScanConfig = config;
            return this;
        }

        public Builder setDebugConfig(ILuckyDogDebugConfig config) {
            mConfig.mDebugConfig = config;
            return this;
        }

        public Builder setLuckyDogSecConfig(ILuckyDogSecConfig config) {
            mConfig.mILuckyDogSecConfig = config;
            return this;
        }

        public Builder setLuckyDogAppendSchemaParamsConfig(ILuckyDogAppendSchemaParamsConfig config) {
            mConfig.mLuckyDogAppendSchemaParamsConfig = config;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy. Setters called on the same
         * builder after build also change the returned config, and two build calls return the same
         * object.
         */
        public LuckyDogConfig build() {
            return mConfig;
        }
    }
}
