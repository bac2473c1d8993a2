/*
 * Gives callers the plain View that a wrapper object holds.
 */
package com.bytedance.ug.sdk.luckydog.api.view;

import android.view.View;

/**
 * A Lynx view handed out by the LuckyDog container service, wrapping the real Android view.
 */
public interface ILuckyLynxView {
    View getRealView();
}
