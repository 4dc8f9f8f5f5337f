// Stand-in for React Native's ReactInstanceManager (the real one needs the native bridge, which
// cannot run on a desktop JVM); written from this project's call sites. No JavaScript runs: instead
// of the JS side, tests call native module methods through invoke().
package com.facebook.react;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the React context of a ReactNativeHost: its native modules and view managers, and passes
 * the host activity's lifecycle on to the context.
 */
public class ReactInstanceManager {
    private final ReactNativeHost host;
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    @SuppressWarnings("rawtypes")
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    private volatile ReactApplicationContext currentReactContext;
    // Lifecycle seen before the context exists, passed on when it is created.
    private Activity resumedActivity;

    public ReactInstanceManager(ReactNativeHost host) {
        this.host = host;
    }

    /**
     * Creates the context once; later calls return the same one. Makes a
     * ReactApplicationContext(application), asks every package of host.getPackages() for its
     * native modules and view managers (each kept by getName(); a repeated name is an
     * IllegalStateException), marks the context active, calls every module's initialize() in
     * order, and finally onHostResume on the context if an activity is resumed already.
     */
    @SuppressWarnings("rawtypes")
    public synchronized ReactApplicationContext createReactContext() {
        if (currentReactContext != null) {
            return currentReactContext;
        }
        ReactApplicationContext context = new ReactApplicationContext(host.getApplication());
        Map<String, NativeModule> modules = new LinkedHashMap<>();
        Map<String, ViewManager> managers = new LinkedHashMap<>();
        for (ReactPackage reactPackage : host.getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                NativeModule previous = modules.put(module.getName(), module);
                if (previous != null) {
                    throw new IllegalStateException("Two native modules named " + module.getName()
                            + ": " + previous.getClass().getName() + " and "
                            + module.getClass().getName());
                }
            }
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                ViewManager previous = managers.put(manager.getName(), manager);
                if (previous != null) {
                    throw new IllegalStateException("Two view managers named " + manager.getName()
                            + ": " + previous.getClass().getName() + " and "
                            + manager.getClass().getName());
                }
            }
        }
        nativeModules.clear();
        nativeModules.putAll(modules);
        viewManagers.clear();
        viewManagers.putAll(managers);
        context.setHasActiveInstance(true);
        for (NativeModule module : modules.values()) {
            module.initialize();
        }
        currentReactContext = context;
        if (resumedActivity != null) {
            context.onHostResume(resumedActivity);
        }
        return context;
    }

    /** Null until createReactContext() has run. */
    @Nullable
    public ReactApplicationContext getCurrentReactContext() {
        return currentReactContext;
    }

    /** Makes activity the context's current activity and calls its listeners' onHostResume. */
    public synchronized void onHostResume(Activity activity) {
        resumedActivity = activity;
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onHostResume(activity);
        }
    }

    /** Calls the context's listeners' onHostPause. */
    public synchronized void onHostPause() {
        resumedActivity = null;
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onHostPause();
        }
    }

    /** Clears the context's current activity and calls its listeners' onHostDestroy. */
    public synchronized void onHostDestroy() {
        resumedActivity = null;
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onHostDestroy();
        }
    }

    /** The module whose getName() is name; null if none (or no context yet). */
    @Nullable
    public synchronized NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }

    /** The view manager whose getName() is name; null if none (or no context yet). */
    @Nullable
    public synchronized ViewManager<?, ?> getViewManager(String name) {
        return viewManagers.get(name);
    }

    /** The JS names of the native modules, in the order the packages gave them. */
    public synchronized List<String> getNativeModuleNames() {
        return new ArrayList<>(nativeModules.keySet());
    }

    /** The names of the view managers, in the order the packages gave them. */
    public synchronized List<String> getViewManagerNames() {
        return new ArrayList<>(viewManagers.keySet());
    }

    /**
     * Calls module moduleName's public @ReactMethod methodName on the calling thread, as JavaScript
     * would through the bridge. Arguments are converted to the parameter types: Numbers to int,
     * long, float, double (or their boxes), Booleans to boolean, java.util.Maps to ReadableMap and
     * java.util.Lists to ReadableArray (recursively, every Number becoming a Double; see
     * JavaOnlyMap.from); ReadableMaps, ReadableArrays, Strings, Promises and Callbacks are passed
     * as they are, null stays null (a primitive parameter refuses it). When the method's last
     * parameter is a Promise and one argument fewer is passed, a new PromiseImpl is supplied and
     * returned; otherwise null is returned.
     *
     * @throws IllegalStateException if createReactContext() has not run
     * @throws IllegalArgumentException if there is no such module or @ReactMethod, or the arguments
     *     do not fit
     * @throws RuntimeException whatever the method throws: unchecked exceptions and errors as they
     *     are, checked exceptions wrapped in a RuntimeException (as its cause)
     */
    @Nullable
    public PromiseImpl invoke(String moduleName, String methodName, Object... jsArgs) {
        if (jsArgs == null) {
            // invoke(m, n, null): one null argument
            jsArgs = new Object[] {null};
        }
        NativeModule module;
        synchronized (this) {
            if (currentReactContext == null) {
                throw new IllegalStateException("No React context: call createReactContext() first");
            }
            module = nativeModules.get(moduleName);
        }
        if (module == null) {
            throw new IllegalArgumentException("No native module named " + moduleName);
        }
        Method method = findReactMethod(module, methodName, jsArgs.length);
        Class<?>[] types = method.getParameterTypes();
        PromiseImpl suppliedPromise = null;
        Object[] javaArgs = new Object[types.length];
        if (jsArgs.length == types.length - 1) {
            suppliedPromise = new PromiseImpl();
            javaArgs[types.length - 1] = suppliedPromise;
        }
        for (int i = 0; i < jsArgs.length; i++) {
            javaArgs[i] = convert(jsArgs[i], types[i], moduleName, methodName, i);
        }
        method.setAccessible(true);
        try {
            method.invoke(module, javaArgs);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return suppliedPromise;
    }

    private static Method findReactMethod(NativeModule module, String methodName, int argCount) {
        List<Method> candidates = new ArrayList<>();
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                candidates.add(method);
            }
        }
        if (candidates.isEmpty()) {
            throw new IllegalArgumentException("Native module " + module.getName()
                    + " has no public @ReactMethod " + methodName);
        }
        for (Method method : candidates) {
            Class<?>[] types = method.getParameterTypes();
            if (types.length == argCount
                    || (types.length == argCount + 1 && types[argCount] == Promise.class)) {
                return method;
            }
        }
        throw new IllegalArgumentException(module.getName() + "." + methodName + " takes "
                + Arrays.toString(candidates.get(0).getParameterTypes()) + ", not " + argCount
                + " argument(s)");
    }

    private static Object convert(Object value, Class<?> type, String moduleName, String methodName,
            int index) {
        if (value == null) {
            if (type.isPrimitive()) {
                throw mismatch(value, type, moduleName, methodName, index);
            }
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return number(value, type, moduleName, methodName, index).intValue();
        }
        if (type == long.class || type == Long.class) {
            return number(value, type, moduleName, methodName, index).longValue();
        }
        if (type == float.class || type == Float.class) {
            return number(value, type, moduleName, methodName, index).floatValue();
        }
        if (type == double.class || type == Double.class) {
            return number(value, type, moduleName, methodName, index).doubleValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            throw mismatch(value, type, moduleName, methodName, index);
        }
        if (type == ReadableMap.class && value instanceof Map) {
            return JavaOnlyMap.from((Map<?, ?>) value);
        }
        if (type == ReadableArray.class && value instanceof List) {
            return JavaOnlyArray.from((List<?>) value);
        }
        if (type.isInstance(value)) {
            return value;
        }
        throw mismatch(value, type, moduleName, methodName, index);
    }

    private static Number number(Object value, Class<?> type, String moduleName, String methodName,
            int index) {
        if (value instanceof Number) {
            return (Number) value;
        }
        throw mismatch(value, type, moduleName, methodName, index);
    }

    private static IllegalArgumentException mismatch(Object value, Class<?> type, String moduleName,
            String methodName, int index) {
        return new IllegalArgumentException("Argument " + index + " of " + moduleName + "."
                + methodName + " must be a " + type.getName() + ", got "
                + (value == null ? "null" : value + " (" + value.getClass().getName() + ")"));
    }
}
