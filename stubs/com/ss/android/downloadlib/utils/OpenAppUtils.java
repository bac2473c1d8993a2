// Stand-in for downloadlib's app opener (com.ss.android.downloadlib), which no registry serves: starts a VIEW intent for the market URI.
package com.ss.android.downloadlib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.downloadlib.addownload.model.OpenAppResult;

public final class OpenAppUtils {

    private OpenAppUtils() {
    }

    public static OpenAppResult tryOpenMarket(Context context, Uri uri) {
        if (context == null || uri == null) {
            return new OpenAppResult(OpenAppResult.TYPE_MARKET_FAILED, "context or uri is null");
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return new OpenAppResult(OpenAppResult.TYPE_MARKET_SUCCESS);
        } catch (Exception e) {
            return new OpenAppResult(OpenAppResult.TYPE_MARKET_FAILED, String.valueOf(e));
        }
    }
}
