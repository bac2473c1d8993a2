/*
 * Listener for one event type; CallbackCenter keys callbacks by its type argument.
 */
package com.bytedance.ug.sdk.luckydog.base.callback;

public interface Callback<EVENT> {
    void onEvent(EVENT event);
}
