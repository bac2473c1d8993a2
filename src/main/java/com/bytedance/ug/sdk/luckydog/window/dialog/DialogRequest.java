/*
 * Holds one queued dialog request: the dialog activity class to launch plus a Bundle of
 * parameters. Typed getters read the Bundle on demand and fall back to defaults when a key is
 * absent. The constructor fixes a DialogProperty (priority and type) once, preferring a cached
 * property for the activity class, then the key_priority string, then Default. Beyond the Bundle,
 * the request carries mutable state: a redirect URL, a status and an ordered set of displayed
 * positions. show hands the request to DialogActivityManager.
 */
package com.bytedance.ug.sdk.luckydog.window.dialog;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.service.tiger.ProxySchemaService;
import com.bytedance.ug.sdk.luckydog.api.callback.IDialogCallback;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogSDKApiManager;
import com.bytedance.ug.sdk.luckydog.api.util.SchemaUtils;
import com.bytedance.ug.sdk.luckydog.api.window.DialogProperty;
import com.bytedance.ug.sdk.luckydog.api.window.DialogProperty.Priority;
import com.bytedance.ug.sdk.luckydog.api.window.DialogProperty.Type;
import com.bytedance.ug.sdk.luckydog.api.window.IDialogRequest;
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerService;
import com.bytedance.ug.sdk.service.UgServiceMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DialogRequest implements IDialogRequest {
    private final Class<? extends BaseDialogActivity> activityClass;

    /**
     * Static and keyed by the activity's canonical class name, so a cached property applies to
     * every request for that class and wins over the bundle's priority.
     */
    private static final Map<String, DialogProperty> propertyCache = new HashMap<>();

    private final Bundle data;
    private final long enqueueTime;

    private final DialogProperty property;
    private String redirectUrl;
    /**
     * CopyOnWriteArraySet keeps insertion order and iterates over a snapshot, so
     * joinDisplayedPositions tolerates concurrent adds.
     */
    private Set<Integer> displayedPositions = new CopyOnWriteArraySet<>();
    /**
     * Volatile, so a status set on one thread is seen by readers on others. It starts at 1.
     */
    private volatile int status = 1;

    public DialogRequest(Class<? extends BaseDialogActivity> activityClass,
                         Bundle data) {
        this.activityClass = activityClass;
        this.data = data;
        // elapsedRealtime is monotonic since boot, so queue age is unaffected by wall-clock
        // changes.
        this.enqueueTime = SystemClock.elapsedRealtime();

        // data is dereferenced here, so the constructor needs a non-null Bundle. A missing
        // key_priority reads as empty.
        String priorityString = data.getString("key_priority", "");
        if (propertyCache.containsKey(activityClass.getCanonicalName())) {
            // 旧属性优先
            this.property = propertyCache.get(activityClass.getCanonicalName());
        } else if (!TextUtils.isEmpty(priorityString)) {
            // 参数次之
            Priority propertyPriority = Priority.Default;
            // Matching ignores case, so "default" selects Priority.Default. Only a matched name
            // resolves the type from the class, and the return skips the fallback below the loop.
            for (Priority priority : Priority.values()) {
                if (priority.name().equalsIgnoreCase(priorityString)) {
                    propertyPriority = priority;
                    this.property = new DialogProperty(propertyPriority, resolveType(activityClass.getCanonicalName()));
                    return;
                }
            }
            // 最后 Default
            this.property = new DialogProperty(DialogProperty.Priority.Default, DialogProperty.Type.UNKNOWN);
        } else {
            this.property = new DialogProperty(DialogProperty.Priority.Default, DialogProperty.Type.UNKNOWN);
        }
    }

    private Type resolveType(String activityClassName) {
        // Canonical names are compared exactly, so only this one class maps to DIALOG_FLEXIBLE.
        // Every other class, including its subclasses, gives UNKNOWN.
        if ("com.bytedance.ug.sdk.luckydog.window.dialog.LuckyDogFlexibleDialog".equals(activityClassName)) {
            return Type.DIALOG_FLEXIBLE;
        }
        return Type.UNKNOWN;
    }

    public long getEnqueueTime() {
        return enqueueTime;
    }

    public boolean isH5Request() {
        return data.getBoolean("key_is_h5_request", false);
    }

    public boolean isPopupTypeTwo() {
        return data.getInt("popup_type", 0) == 2;
    }

    public boolean isPopupTypeThree() {
        return data.getInt("popup_type", 0) == 3;
    }

    public String getLynxSchema() {
        String schema = data.getString("key_lynx_schema", "");
        LuckyDogLogger.i("DialogRequest", "getLynxSchema, before map schema = " + schema);
        // If the container is enabled, the schema is a proxy schema and a container service is
        // registered, its redirect is returned and ProxySchemaService is skipped. Otherwise the
        // schema is mapped by ProxySchemaService when one is registered, or returned as read,
        // which is empty when the key is missing.
        if (LuckyDogSDKApiManager.getInstance().getEnableContainer()) {
            ILuckyDogContainerService luckyDogContainerService = UgServiceMgr.get(ILuckyDogContainerService.class);
            if (SchemaUtils.isProxySchema(schema) && luckyDogContainerService != null) {
                schema = luckyDogContainerService.getRedirectSchema(schema);

                LuckyDogLogger.i("DialogRequest", "getLynxSchema, after dog container map schema = " + schema);
                return schema;
            }
        }
        ProxySchemaService proxySchemaService = UgServiceMgr.get(ProxySchemaService.class);
        if (proxySchemaService != null) {
            schema = proxySchemaService.map(schema);

            LuckyDogLogger.i("DialogRequest", "getLynxSchema, after cat container map schema = " + schema);
        }
        return schema;
    }

    public String getH5DialogKey() {
        return data.getString("key_h5_dialog_key", "");
    }

    public int getScene() {
        return data.getInt("key_scene", 0);
    }

    public ArrayList<String> getPositionUrls() {
        // Bundle.getStringArrayList returns null when the key is absent; the same holds for
        // getBlockList and getAllowList, and for getEnterFrom through getString.
        return data.getStringArrayList("key_position_url");
    }

    public long getExpireTimeMs() {
        // -1 when the bundle has no key_expire_time_ms.
        return data.getLong("key_expire_time_ms", -1);
    }

    public boolean isForbidLandscape() {
        return data.getBoolean("forbid_landscape", false);
    }

    public long getPopupId() {
        return data.getLong("popup_id", 0);
    }

    public boolean isNotShowOnce() {
        return data.getBoolean("not_show_once", false);
    }

    public String getTitle() {
        // Unlike most getters here, this one and getPopupKey check data for null and return an
        // empty string.
        if (data == null) {
            return "";
        }
        return data.getString("title", "");
    }

    public String getPopupKey() {
        if (data == null) {
            return "";
        }
        return data.getString("popup_key", "");
    }

    public int getPosition() {
        return data.getInt("position", 0);
    }

    public ArrayList<String> getBlockList() {
        return data.getStringArrayList("block_list");
    }

    public ArrayList<String> getAllowList() {
        return data.getStringArrayList("allow_list");
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getEnterFrom() {
        return data.getString("enter_from");
    }

    public long getEnterTime() {
        // getLong without a default gives 0 when enter_time is absent. Likewise getForceFlag gives
        // 0 and isFeedback gives false.
        return data.getLong("enter_time");
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String joinDisplayedPositions() {
        String positions = "";
        // i counts down the remaining items so a comma follows every item but the last. Positions
        // 3 then 1 join to "3,1", and an empty set gives an empty string.
        int i = displayedPositions.size();
        for (Iterator<Integer> it = displayedPositions.iterator(); it.hasNext(); ) {
            i--;
            int item = it.next();
            positions = positions + String.valueOf(item);
            if (i > 0) {
                positions = positions + ",";
            }
        }
        return positions;
    }

    public void addDisplayedPosition(int position) {
        // Removing and re-adding moves an existing position to the end. With 1, 2, 3 recorded,
        // adding 1 leaves 2, 3, 1.
        if (displayedPositions.contains(position)) {
            displayedPositions.remove(position);
        }
        displayedPositions.add(position);
    }

    public void clearDisplayedPositions() {
        displayedPositions.clear();
    }

    public int getForceFlag() {
        return data.getInt("is_force");
    }

    public boolean isFeedback() {
        return data.getBoolean("is_feedback");
    }

    public DialogProperty getProperty() {
        return property;
    }

    @Override
    public void show(IDialogCallback callback) {
        DialogActivityManager.showDialogDelayed(this, callback);
    }

    public String getNewScene() {
        return data.getString("scene", "");
    }

    public boolean getTinyEnqueue() {
        return data.getBoolean("tiny_enqueue", false);
    }

    public boolean isTiny() {
        return data.getBoolean("is_tiny", false);
    }

    @Override
    public String getSchema() {
        // The interface schema is the mapped Lynx schema, so each call repeats the container and
        // proxy lookups.
        return getLynxSchema();
    }

    public Bundle getData() {
        // Returns the held Bundle itself, so changes made through it show up in every getter.
        return data;
    }

    public Class<? extends BaseDialogActivity> getActivityClass() {
        return activityClass;
    }

    @Override
    public String toString() {
        // redirectUrl, status and the displayed positions are left out of this text.
        return "DialogRequest{" +
                "mActivityClass=" + activityClass +
                ", mData=" + data +
                ", mEnqueueTime=" + enqueueTime +
                ", mProperty=" + property +
                '}';
    }
}
