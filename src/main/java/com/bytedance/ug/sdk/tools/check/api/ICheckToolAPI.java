/*
 * Contract that CheckToolSDK calls into after loading the implementation by reflection: register
 * items per SDK, report results with or without an SDK name, read results back, and open the
 * result page.
 */
package com.bytedance.ug.sdk.tools.check.api;

import android.content.Context;

import com.bytedance.ug.sdk.tools.check.api.model.CheckItem;
import com.bytedance.ug.sdk.tools.check.api.model.CheckItemResult;

import java.util.List;

/**
 * The check tool, implemented by tools.check.keep.CheckToolImpl.
 */
public interface ICheckToolAPI {

    void addCheckItem(String sdkName, List<CheckItem> checkItems);

    void checkSuccess(String name, String message);

    void checkSuccess(String sdkName, String className, String message);

    void checkFailed(String sdkName, String className, int id, String message);

    List<CheckItemResult> getCheckItemResultListByKey(String name);

    List<CheckItemResult> getAllCheckItemResultList();

    void openPage(Context context);

    void openPage(Context context, String sdkKey);
}
