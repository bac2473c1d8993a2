/*
 * Native screen with a single text label that records itself as the route target of page id
 * native_page each time it is created.
 */
package com.bytedance.ug.sdk.luckydog.debug.activity.backtopage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.ug.sdk.luckydog.base.container.backtopage.PageRouteContext;

/**
 * Debug screen of back-to-page (polaris/native_page): a native sub page that registers itself under
 * the page id "native_page", so luckydogBackToPage with that id comes back here.
 */
public class BackToPageTestSubActivity extends Activity {

    public static final String PAGE_ID = "native_page";
    public static final String SCHEMA = "sslocal://polaris/native_page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, recreation included, so the id is registered again each time the
        // screen is built; SCHEMA has the same form as the route DebugBridgeMethodThree builds for
        // page native_page.
        PageRouteContext.INSTANCE.savePageRouteInfo(PAGE_ID, "sdkPage", SCHEMA);
        TextView textView = new TextView(this);
        textView.setText("back to page test: " + PAGE_ID);
        setContentView(textView);
    }
}
