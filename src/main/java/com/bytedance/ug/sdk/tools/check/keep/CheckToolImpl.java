/*
 * Exposes the check tool API as thin delegations to the CheckDataManager singleton, which holds
 * all registered items and results, so every method here shares that state. Items must be added
 * under an SDK name before results or pages for that name can show anything.
 */
package com.bytedance.ug.sdk.tools.check.keep;

import android.content.Context;

import com.bytedance.ug.sdk.tools.check.api.ICheckToolAPI;
import com.bytedance.ug.sdk.tools.check.api.model.CheckItem;
import com.bytedance.ug.sdk.tools.check.api.model.CheckItemResult;
import com.bytedance.ug.sdk.tools.check.b.CheckDataManager;

import java.util.List;

public class CheckToolImpl implements ICheckToolAPI {

    public void addCheckItem(String sdkName, List<CheckItem> checkItems) {
        CheckDataManager.getInstance().addCheckItems(sdkName, checkItems);
    }

    /**
     * Marks success by name alone; the three-argument overload identifies the check by SDK name
     * and class name instead.
     */
    public void checkSuccess(String name, String message) {
        CheckDataManager.getInstance().markCheckSuccess(name, message);
    }

    public void checkSuccess(String sdkName, String className, String message) {
        CheckDataManager.getInstance().markCheckSuccess(sdkName, className, message);
    }

    /**
     * The numeric id is passed through unchanged alongside the SDK and class names.
     */
    public void checkFailed(String sdkName, String className, int id, String message) {
        CheckDataManager.getInstance().markCheckFailed(sdkName, className, id, message);
    }

    /**
     * Returns whatever list the manager holds for this name, without copying or filtering it here.
     */
    public List<CheckItemResult> getCheckItemResultListByKey(String name) {
        return CheckDataManager.getInstance().getCheckItemResults(name);
    }

    public List<CheckItemResult> getAllCheckItemResultList() {
        return CheckDataManager.getInstance().getAllCheckItemResults();
    }

    /**
     * Passes null for the SDK key, leaving the choice of SDK to the manager; the overload below
     * passes a caller-chosen key.
     */
    public void openPage(Context context) {
        CheckDataManager.getInstance().openPage(context, null);
    }

    public void openPage(Context context, String sdkKey) {
        CheckDataManager.getInstance().openPage(context, sdkKey);
    }
}
