/*
 * Reports the three outcomes of a dialog attempt: shown, dismissed, or never shown.
 */
package com.bytedance.ug.sdk.luckydog.api.callback;

public interface IDialogCallback {
    void onShow();

    void onDismiss();

    void onDialogNotShow();
}
