/*
 * A text view that, when constructed, applies a typeface loaded from the app assets under fonts/.
 * A static map caches each font after its first successful load. A failed load returns null, is
 * not cached, and leaves the default typeface in place.
 */
package com.bytedance.ug.sdk.luckydog.window.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;

import java.util.HashMap;
import java.util.Map;

public class NumberTextView extends AppCompatTextView {


    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    private void applyCustomFont() {
        String fontName = "Byte-Number-center-v1.ttf";
        Typeface tf = loadTypeface(fontName);
        if (tf != null) {
            setTypeface(tf);
        }
    }

    /**
     * Shared by all instances. Only non-null typefaces are stored, so a font that failed to load
     * is tried again on the next call.
     */
    private static final Map<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface loadTypeface(String fontName) {
        if (typefaceCache.containsKey(fontName)) {
            return typefaceCache.get(fontName);
        }

        Typeface typeface = null;
        // Any exception from the asset lookup is swallowed and leaves typeface null.
        try {
            typeface = Typeface.createFromAsset(
                    LuckyDogSDKConfigManager.getInstance().getAppContext().getAssets(),
                    "fonts/" + fontName);
        } catch (Exception ignored) {
        }

        if (typeface != null) {
            typefaceCache.put(fontName, typeface);
        }
        return typeface;
    }
}
