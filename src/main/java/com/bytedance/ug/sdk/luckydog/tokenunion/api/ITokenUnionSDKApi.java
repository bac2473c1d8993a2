/*
 * Contract for one interceptor step: it takes the request chain and returns the response, letting
 * any exception propagate.
 */
package com.bytedance.ug.sdk.luckydog.tokenunion.api;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.intercept.Interceptor;

/**
 * 数据联盟：给匹配的请求加公参，并从返回的 act_common 更新 token
 */
public interface ITokenUnionSDKApi {
    SsResponse intercept(Interceptor.Chain chain) throws Exception;
}
