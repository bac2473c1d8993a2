// Stand-in for the host app's typed SharedPreferences factory (com.ss.android.ugc.aweme.base.apt.sharedpref), which no registry serves: backs a preferences interface with SharedPreferences (getX(default) reads key "x", setX(value) writes it).
package com.ss.android.ugc.aweme.base.apt.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HomeSpManager {

    private static final Map<Class<?>, Object> CACHE = new ConcurrentHashMap<>();

    private HomeSpManager() {
    }

    /** The preferences file is named after the interface's simple name. */
    @SuppressWarnings("unchecked")
    public static <T> T getSP(Context context, Class<T> clazz) {
        Object cached = CACHE.get(clazz);
        if (cached == null) {
            SharedPreferences sp = context.getApplicationContext()
                    .getSharedPreferences(clazz.getSimpleName(), Context.MODE_PRIVATE);
            cached = Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new Handler(sp));
            CACHE.put(clazz, cached);
        }
        return (T) cached;
    }

    private static final class Handler implements InvocationHandler {
        private final SharedPreferences sp;

        Handler(SharedPreferences sp) {
            this.sp = sp;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class) {
                switch (name) {
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    default:
                        return "HomeSp(" + sp + ")";
                }
            }
            Class<?> type = method.getReturnType();
            if (name.startsWith("set") && args != null && args.length == 1) {
                write(key(name, 3), args[0]);
                return null;
            }
            String key = name.startsWith("get") ? key(name, 3) : name.startsWith("is") ? key(name, 2) : name;
            Object def = args != null && args.length > 0 ? args[0] : null;
            if (type == boolean.class || type == Boolean.class) {
                return sp.getBoolean(key, def != null && (Boolean) def);
            } else if (type == int.class || type == Integer.class) {
                return sp.getInt(key, def == null ? 0 : (Integer) def);
            } else if (type == long.class || type == Long.class) {
                return sp.getLong(key, def == null ? 0L : (Long) def);
            } else if (type == float.class || type == Float.class) {
                return sp.getFloat(key, def == null ? 0f : (Float) def);
            } else if (type == String.class) {
                return sp.getString(key, (String) def);
            }
            return null;
        }

        private void write(String key, Object value) {
            SharedPreferences.Editor editor = sp.edit();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value == null) {
                editor.remove(key);
            } else {
                editor.putString(key, String.valueOf(value));
            }
            editor.apply();
        }

        private static String key(String methodName, int prefix) {
            String rest = methodName.substring(prefix);
            if (rest.isEmpty()) {
                return methodName;
            }
            return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
        }
    }
}
