/*
 * Single in-memory store behind the check tool: items and results are each grouped by SDK name in
 * a LinkedHashMap, so SDKs keep their first-seen order and lists keep arrival order. Every public
 * read and write locks the instance, and reads hand back copies, so callers can iterate or change
 * them without touching the store. Nothing is persisted.
 */
package com.bytedance.ug.sdk.tools.check.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.ug.sdk.tools.check.activity.CheckResultActivity;
import com.bytedance.ug.sdk.tools.check.api.model.CheckItem;
import com.bytedance.ug.sdk.tools.check.api.model.CheckItemResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the check items each SDK registered and the results reported for them, in the order they
 * came.
 */
public class CheckDataManager {

    private static final CheckDataManager sInstance = new CheckDataManager();

    private final Map<String, List<CheckItem>> checkItems = new LinkedHashMap<>();
    private final Map<String, List<CheckItemResult>> checkResults = new LinkedHashMap<>();

    private CheckDataManager() {
    }

    public static CheckDataManager getInstance() {
        return sInstance;
    }

    public synchronized void addCheckItems(String sdkName, List<CheckItem> items) {
        // An empty name or a null list is ignored. Repeated calls append, so the same item can
        // appear twice.
        if (TextUtils.isEmpty(sdkName) || items == null) {
            return;
        }
        List<CheckItem> list = checkItems.get(sdkName);
        if (list == null) {
            list = new ArrayList<>();
            checkItems.put(sdkName, list);
        }
        list.addAll(items);
    }

    /**
     * A result named only by its item: it goes to the SDK that registered that item.
     */
    public synchronized void markCheckSuccess(String name, String message) {
        // findSdkName runs first. For example, a report for "Foo" that SDK "a" registered goes
        // under "a", and a report for an unregistered name goes under the "" key.
        addResult(new CheckItemResult(findSdkName(name), name, true, 0, message));
    }

    public synchronized void markCheckSuccess(String sdkName, String className, String message) {
        addResult(new CheckItemResult(sdkName, className, true, 0, message));
    }

    public synchronized void markCheckFailed(String sdkName, String className, int id, String message) {
        addResult(new CheckItemResult(sdkName, className, false, id, message));
    }

    /**
     * Not synchronized itself; only the locked mark methods call it. A null SDK name becomes "",
     * matching the lookup in getCheckItemResults.
     */
    private void addResult(CheckItemResult result) {
        String key = result.getSdkName() == null ? "" : result.getSdkName();
        List<CheckItemResult> list = checkResults.get(key);
        if (list == null) {
            list = new ArrayList<>();
            checkResults.put(key, list);
        }
        list.add(result);
    }

    private String findSdkName(String className) {
        // The first SDK, in registration order, whose items contain the class name wins; the
        // result is null when none does.
        for (Map.Entry<String, List<CheckItem>> entry : checkItems.entrySet()) {
            for (CheckItem item : entry.getValue()) {
                if (TextUtils.equals(item.getClassName(), className)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    public synchronized List<CheckItemResult> getCheckItemResults(String sdkName) {
        List<CheckItemResult> list = checkResults.get(sdkName == null ? "" : sdkName);
        // Always returns a fresh copy. A null name reads the "" bucket, so ownerless name-only
        // results can be fetched with either null or "".
        return list == null ? new ArrayList<CheckItemResult>() : new ArrayList<>(list);
    }

    public synchronized List<CheckItemResult> getAllCheckItemResults() {
        List<CheckItemResult> all = new ArrayList<>();
        // Results come grouped by SDK, in the order each SDK first received a result.
        for (List<CheckItemResult> list : checkResults.values()) {
            all.addAll(list);
        }
        return all;
    }

    /**
     * The last result reported for an item of the SDK, or null.
     */
    public synchronized CheckItemResult getLastResult(String sdkName, String className) {
        CheckItemResult last = null;
        // The scan runs to the end so the latest report wins; for example, a success followed by a
        // failure for "Foo" returns the failure. Calling the synchronized getter here works
        // because Java locks are reentrant.
        for (CheckItemResult result : getCheckItemResults(sdkName)) {
            if (TextUtils.equals(result.getClassName(), className)) {
                last = result;
            }
        }
        return last;
    }

    public synchronized List<String> getSdkNames() {
        // Lists only SDKs that registered items; a result-only key such as "" is not included.
        return new ArrayList<>(checkItems.keySet());
    }

    /**
     * The CheckType names the SDK's items use, in order of first use.
     */
    public synchronized List<String> getCheckTypes(String sdkName) {
        Set<String> types = new LinkedHashSet<>();
        for (CheckItem item : getCheckItems(sdkName)) {
            if (item.getCheckType() != null) {
                types.add(item.getCheckType().name());
            }
        }
        return new ArrayList<>(types);
    }

    public synchronized List<CheckItem> getCheckItems(String sdkName) {
        List<CheckItem> list = sdkName == null ? null : checkItems.get(sdkName);
        return list == null ? new ArrayList<CheckItem>() : new ArrayList<>(list);
    }

    /**
     * Not synchronized, because it reads no stored data.
     */
    public void openPage(Context context, String sdkKey) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CheckResultActivity.class);
        if (!TextUtils.isEmpty(sdkKey)) {
            intent.putExtra("sdk_key", sdkKey);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
