/*
 * Builds one line of text from the values TokenUnionManager holds: act_token shows only as "***"
 * when set and as empty otherwise, while act_data is shown in full.
 */
package com.bytedance.ug.sdk.luckydog.tokenunion.dataunion;

import com.bytedance.ug.sdk.luckydog.tokenunion.manager.TokenUnionManager;

/**
 * 数据联盟信息
 */
public class DataUnionSDK {

    /**
     * 当前 act_common 的 act_token 与 act_data
     */
    public static String getTokenDetail() {
        TokenUnionManager manager = TokenUnionManager.getInstance();
        return "act_token=" + (manager.getActToken().isEmpty() ? "" : "***") + ", act_data=" + manager.getActData();
    }
}
