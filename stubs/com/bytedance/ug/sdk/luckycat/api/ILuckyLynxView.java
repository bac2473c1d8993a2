// Stand-in for the maker's LuckyCat campaign SDK (com.bytedance.ug.sdk.luckycat), which no registry serves: a Lynx view handed out by LuckyCatSDK, wrapping the real Android view.
package com.bytedance.ug.sdk.luckycat.api;

import android.view.View;

public interface ILuckyLynxView {
    View getRealView();
}
