/*
 * Host authorization hooks; success delivers an auth code string, and failure delivers a code and
 * message.
 */
package com.bytedance.ug.sdk.luckydog.api.depend.container;

import com.bytedance.ug.sdk.luckydog.api.depend.container.callback.IAuthCallback;

public interface ILuckyAuthConfig {
    void authWechat(IAuthCallback callback);

    void authAlipay(String bizParams, IAuthCallback callback);
}
