/*
 * Native page with a fixed text label and no logic of its own; DebugPageFactory's page release
 * button starts it in a new task.
 */
package com.bytedance.ug.sdk.luckydog.debug.activity.pagerelease;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Debug screen of page release (polaris/page_release): a plain native page. Opening it over a
 * campaign page is the "other page appears" case that PageReleaseManager watches, so the pages its
 * settings name for this class can be released.
 */
public class PageReleaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("page release test page");
        setContentView(textView);
    }
}
