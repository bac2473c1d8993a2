/*
 * Builds the LuckyDog views of the debug tool in code, with no layout files. createDebugPage
 * stacks three buttons: one opens the check tool's LuckyDog result page, and two start the page
 * release and back to page screens through start. createTimerPage shows TimeManager's current
 * timestamp, and button holds the shared setup of the stacked buttons.
 */
package com.bytedance.ug.sdk.luckydog.debug.b;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ug.sdk.luckydog.base.time.TimeManager;
import com.bytedance.ug.sdk.luckydog.debug.activity.backtopage.BackToPageTestSubActivity;
import com.bytedance.ug.sdk.luckydog.debug.activity.pagerelease.PageReleaseActivity;
import com.bytedance.ug.sdk.tools.check.api.CheckToolSDK;

/**
 * The LuckyDog pages of the debug tool: entries to the check results and the debug screens, and
 * the server time.
 */
public class DebugPageFactory {

    private DebugPageFactory() {
    }

    /**
     * Each listener takes its context from the clicked view, not the context passed in here.
     */
    public static View createDebugPage(final Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(button(context, "check results", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckToolSDK.openPage(v.getContext(), "LuckyDog");
            }
        }));
        layout.addView(button(context, "page release", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(v.getContext(), PageReleaseActivity.class);
            }
        }));
        layout.addView(button(context, "back to page", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(v.getContext(), BackToPageTestSubActivity.class);
            }
        }));
        return layout;
    }

    /**
     * The time is read once when the view is built and again on each tap of the text; nothing
     * refreshes it on a timer.
     */
    public static View createTimerPage(Context context) {
        final TextView textView = new TextView(context);
        textView.setText("server time: " + TimeManager.inst().getCurrentTimeStamp());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText("server time: " + TimeManager.inst().getCurrentTimeStamp());
            }
        });
        return textView;
    }

    private static Button button(Context context, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity, such
     * as the application context, where Android otherwise refuses the start.
     */
    private static void start(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
