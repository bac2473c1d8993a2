/*
 * Single shared holder of request tagging state: a switch that starts on, a plain tag and a gecko
 * tag. The values sit in volatile fields so other threads see updates, and getTagHeaderPair turns
 * them into an X-Bdn-Tag header or null.
 */
package com.bytedance.ug.sdk.luckydog.tokenunion.config;

import android.text.TextUtils;
import android.util.Pair;

/**
 * 数据联盟总开关，以及请求带的标记头
 */
public class TagHeaderProvider {

    public static final String TAG_HEADER_NAME = "X-Bdn-Tag";
    private static final TagHeaderProvider sInstance = new TagHeaderProvider();

    private volatile boolean mEnabled = true;
    private volatile String mTag = "";
    private volatile String mGeckoTag = "";

    private TagHeaderProvider() {
    }

    public static TagHeaderProvider getInstance() {
        return sInstance;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setTag(String tag, String geckoTag) {
        mTag = tag == null ? "" : tag;
        mGeckoTag = geckoTag == null ? "" : geckoTag;
    }

    /**
     * 无标记时为 null
     */
    public Pair<String, String> getTagHeaderPair(boolean needGeckoTag) {
        // The gecko tag is used only when asked for and non-empty; needGeckoTag true with an empty
        // gecko tag falls back to mTag.
        String tag = needGeckoTag && !TextUtils.isEmpty(mGeckoTag) ? mGeckoTag : mTag;
        if (!mEnabled || TextUtils.isEmpty(tag)) {
            return null;
        }
        return new Pair<>(TAG_HEADER_NAME, tag);
    }
}
