/*
 * Picks one implementation per service interface at runtime, according to A/B settings, and hands
 * out the chosen instance. A static block collects candidate class names for each interface.
 * registerServices runs once: it reads each interface's @ABService, resolves a scheme id through
 * getSchemeId, and lets injectService construct the matching @ABScheme class into
 * serviceInstances. get and refreshServices trigger that registration lazily, and afterwards
 * refreshServices re-resolves only the services marked RealTime. Each change of a stored instance
 * is pushed to the listeners registered for that interface.
 */
package com.bytedance.ug.sdk.luckydog.base.ab;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService;
import com.bytedance.ug.sdk.luckydog.base.time.ITimeCalibratorService;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogEventReporter;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ABServiceManager {
    /**
     * Holds the current instance for each interface. get and isDowngradeScheme read it without any
     * lock, which is why it is a concurrent map.
     */
    public static final Map<Class<? extends IABService>, IABService> serviceInstances
            = new ConcurrentHashMap<>();
    /**
     * Keeps candidate class names in insertion order, and injectService takes the first exact
     * scheme match in that order.
     */
    private static final Map<Class<? extends IABService>, ArrayList<String>> implClassNames
            = new HashMap<>();
    private static final Map<Class<? extends IABService>, String> realTimeServiceIds
            = new HashMap<>();
    private static final Object lock = new Object();
    private static final Map<Class<? extends IABService>, Set<ABServiceListener>> listeners
            = new HashMap<>();

    /**
     * registered makes the scan run at most once. registrationDone turns true only after every
     * service has been injected, and callers test it to decide whether to register first.
     */
    private static final AtomicBoolean registered = new AtomicBoolean(false);
    private static volatile boolean registrationDone = false;

    // 将外部提前实现的接口加进来
    static {
        addImplClass(ITimeCalibratorService.class,
                "com.bytedance.ug.sdk.luckydog.base.time.LuckyDogTimeCalibrator");

        addImplClass(ILuckyDogSettingsService.class,
                "com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.impl.LuckyDogCommonSettingServiceImpl");
    }

    /**
     * Appends rather than replaces, so one interface can carry several candidates, one per scheme.
     */
    private static void addImplClass(Class<? extends IABService> service, String implClass) {
        ArrayList<String> serviceImplClasses = implClassNames.get(service);
        if (serviceImplClasses == null) {
            serviceImplClasses = new ArrayList<>();
            implClassNames.put(service, serviceImplClasses);
        }
        serviceImplClasses.add(implClass);
        LuckyDogLogger.d("ABServiceManager", "connect(), service =" + service.getSimpleName()
                + ", implClass =" + implClass);
    }

    /**
     * Because it is synchronized, a caller arriving during another thread's registration waits,
     * then finds registered already true and returns.
     */
    public static synchronized void registerServices() {
        if (!registered.getAndSet(true)) {
            LuckyDogLogger.i("ABServiceManager", "registerService() is called");
            Set<Class<? extends IABService>> services = implClassNames.keySet();
            for (Class<? extends IABService> service : services) {
                if (service == null) {
                    continue;
                }
                ABService serviceAnnotation = service.getAnnotation(ABService.class);
                // A skipped service gets no instance, so get later returns null for it and reports
                // a failure.
                if (serviceAnnotation == null) {
                    LuckyDogLogger.e("ABServiceManager", service.getSimpleName() + " has not @ABService Annotation");
                    continue;
                }
                String serviceId = ABServiceType.getServiceId(serviceAnnotation.serviceType());
                if (TextUtils.isEmpty(serviceId)) {
                    LuckyDogLogger.e("ABServiceManager", service.getSimpleName() + " @ABService serviceId is empty");
                    continue;
                }
                // Only RealTime services are remembered for refreshing; ColdLaunch services are
                // injected here once.
                if (serviceAnnotation.effectTime() == ABServiceEffectTime.RealTime) {
                    realTimeServiceIds.put(service, serviceId);
                }
                injectService(service, serviceId);
            }
            registrationDone = true;
        }
    }

    /**
     * An exact scheme match wins and stops the scan. A class marked isDefault becomes the
     * fallback, and a later default overwrites an earlier one, unless the scheme id is "default",
     * in which case the first default stops the scan.
     */
    private static void injectService(Class<? extends IABService> service,
                                       String serviceId) {
        String schemeId = getSchemeId(serviceId);
        LuckyDogLogger.i("ABServiceManager", "injectService(), serviceId = "
                + serviceId + "schemeId = " + schemeId);
        ArrayList<String> classes = implClassNames.get(service);
        if (classes == null || classes.isEmpty()) {
            LuckyDogLogger.e("ABServiceManager", "injectService(), "
                    + service.getSimpleName() + "has no implementation class");
            return;
        }
        try {
            Class<?> targetImplClass = null;
            for (String className : classes) {
                Class<?> implClass = Class.forName(className);
                ABScheme schemeClass = implClass.getAnnotation(ABScheme.class);
                if (schemeClass == null) {
                    LuckyDogLogger.e("ABServiceManager", "injectService(), "
                            + className + " has not @ABScheme Annotation");
                    continue;
                }
                // Example: for scheme id "flower" with candidates [A (DOG, isDefault), B
                // (FLOWER)], A is kept first and then B matches. For "default" the scan stops at
                // A. For an unknown id getSchemeType gives null, nothing matches exactly, and A is
                // used.
                if (schemeClass.schemeType() == ABSchemeType.getSchemeType(schemeId)) {
                    targetImplClass = implClass;
                    break;
                } else if (schemeClass.isDefault()) {
                    targetImplClass = implClass;
                    if ("default".equals(schemeId)) {
                        break;
                    }
                }
            }
            if (targetImplClass != null) {
                // Requires a public no-argument constructor. A new object is built on every call,
                // so each successful re-injection notifies listeners even when the class is
                // unchanged.
                IABService instance = (IABService) targetImplClass.getConstructor().newInstance();
                setService(service, instance);
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LuckyDogLogger.e("ABServiceManager", "injectService(), "
                + service.getSimpleName() + " inject failed!!!");
    }

    /**
     * 刷新 realTime 的服务实现
     */
    public static void refreshServices() {
        // Until registration completes, registering already injects every service with the current
        // settings, so the RealTime pass is only needed afterwards.
        if (!registrationDone) {
            registerServices();
        } else {
            Set<Class<? extends IABService>> services = realTimeServiceIds.keySet();
            for (Class<? extends IABService> service : services) {
                injectService(service, realTimeServiceIds.get(service));
            }
        }
    }

    /**
     * 返回配置的方案id，<br/>
     * 在moduleDimension里面找，找不到找globalDimension<br/>
     *
     * @param serviceId 服务id，详情参考{@link ABServiceType}
     * @return 方案名，详情参考{@link ABSchemeType}
     */
    public static String getSchemeId(String serviceId) {
        LuckyDogLogger.i("ABServiceManager", "getSchemeId() called; serviceId = " + serviceId);
        // Example: with
        // {"module_dimension":[{"module_name":"settings","ab_value":"dog"}],"global_dimension":"flower"},
        // serviceId "settings" yields "dog" and "calibrator" yields "flower".
        JSONObject jsonData = AbSettingsHolder.getInstance().getSettings();
        String schemeId = null;
        if (jsonData != null && serviceId != null) {
            JSONArray jsonArray = jsonData.optJSONArray("module_dimension");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objContent = jsonArray.optJSONObject(i);
                    if (objContent != null && serviceId.equals(objContent.optString("module_name"))) {
                        // optString gives "" for a missing ab_value, so a matched module without a
                        // value still ends the search, skips global_dimension and ends up as
                        // "default".
                        schemeId = objContent.optString("ab_value");
                        break;
                    }
                }
            }
            if (schemeId == null) {
                schemeId = jsonData.optString("global_dimension");
            }
        }
        // injectService treats "default" as a request for the isDefault implementation.
        return StringUtils.isEmpty(schemeId) ? "default" : schemeId;
    }

    public static <T extends IABService> T get(
            Class<T> service) {
        if (service == null) return null;

        // The first get blocks in registerServices until all services are injected.
        if (!registrationDone) {
            LuckyDogLogger.i("ABServiceManager", "get(), service is not registered");
            registerServices();
        }

        IABService impl = serviceInstances.get(service);
        LuckyDogLogger.i("ABServiceManager", "get(), service =" + service.getSimpleName()
                + ", impl =" + impl);
        if (impl == null) {
            // The miss is reported as an event and null is returned, so callers must handle null.
            reportGetFailure(service.getSimpleName());
        }
        return service.cast(impl);
    }

    /**
     * Listeners hear only about reference changes. A null impl removes the entry instead of
     * storing it.
     */
    private static void setService(Class<? extends IABService> service, IABService impl) {
        if (service == null) return;
        LuckyDogLogger.i("ABServiceManager", "set(), service =" + service.getSimpleName() + ", implClass =" + impl);
        IABService oldImpl = serviceInstances.get(service);
        if (impl == null) {
            serviceInstances.remove(service);
        } else {
            serviceInstances.put(service, impl);
        }
        if (oldImpl != impl) {
            notifyServiceChanged(service, impl);
        }
    }

    public static boolean isDowngradeScheme(
            Class<? extends IABService> service) {
        // Anything but an instance whose class is annotated DOG counts as a downgrade, including
        // no instance or no annotation.
        boolean isDowngradeScheme = true;
        IABService impl = serviceInstances.get(service);
        if (impl != null) {
            ABScheme schemeAnnotation =
                    impl.getClass().getAnnotation(ABScheme.class);
            LuckyDogLogger.i("ABServiceManager", "isDowngradeScheme(), schemeAnnotation = " + schemeAnnotation);
            isDowngradeScheme = schemeAnnotation == null || schemeAnnotation.schemeType() != ABSchemeType.DOG;
        } else {
            LuckyDogLogger.i("ABServiceManager", "isDowngradeScheme(), impl = null, service = " + service);
        }
        return isDowngradeScheme;
    }

    /**
     * Listeners run synchronously on the injecting thread while lock is held.
     */
    private static void notifyServiceChanged(Class<? extends IABService> service, IABService impl) {
        synchronized (lock) {
            Set<ABServiceListener> listens = listeners.get(service);
            if (listens != null && !listens.isEmpty()) {
                for (ABServiceListener listener : listens) {
                    listener.onServiceChanged(service, impl);
                    LuckyDogLogger.i("ABServiceManager", "notifyServiceChanged(), service =" + service.getSimpleName() + ", implClass =" + impl + ", listener =" + listener);
                }
            }
        }
    }

    /**
     * A JSON failure here only prints the stack trace, and nothing is reported.
     */
    public static void reportGetFailure(String serviceName) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("service", serviceName);
            LuckyDogEventReporter.report("luckydog_ab_service_get_fail", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
