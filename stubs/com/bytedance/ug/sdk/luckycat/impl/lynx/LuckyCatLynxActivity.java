// Stand-in for the maker's LuckyCat campaign SDK (com.bytedance.ug.sdk.luckycat), which no registry serves: its Lynx page
// screen, declared in the manifest for LuckyCat's Lynx schemas (sslocal://lynx_popup?url=...), so the host router opens
// it for them; it shows LuckyCat's plain Lynx view (no Lynx engine here) and keeps the schema's page URL and the init
// data (extra "init_data") it was given.
package com.bytedance.ug.sdk.luckycat.impl.lynx;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK;

public class LuckyCatLynxActivity extends Activity {
    private String url;
    private String initData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri schema = getIntent().getData();
        url = schema == null ? null : schema.getQueryParameter("url");
        initData = getIntent().getStringExtra("init_data");
        setContentView(LuckyCatSDK.getLuckyLynxView(this).getRealView());
    }

    /** The page URL from the schema's "url" parameter. */
    public String getUrl() {
        return url;
    }

    /** The init data the page was opened with (JSON text), or null. */
    public String getInitData() {
        return initData;
    }
}
