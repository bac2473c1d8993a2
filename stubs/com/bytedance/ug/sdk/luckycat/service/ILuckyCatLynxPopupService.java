// Stand-in for the maker's LuckyCat campaign SDK (com.bytedance.ug.sdk.luckycat), which no registry serves: the Lynx popup service the host registers in UgServiceMgr.
package com.bytedance.ug.sdk.luckycat.service;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

public interface ILuckyCatLynxPopupService {
    boolean isPopupSchema(String schema);

    boolean showPopup(FragmentActivity activity, String schema, JSONObject initData, ILynxPopupCallback callback,
                      boolean forceShow);
}
