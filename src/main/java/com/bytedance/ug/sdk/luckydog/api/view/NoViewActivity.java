package com.bytedance.ug.sdk.luckydog.api.view;

/**
 * Marks an activity of the SDK that only hosts a popup over the page below it (the dialog
 * activities), so that it is not taken for a page of its own.
 */
public interface NoViewActivity {
}
