// Stand-in for React Native's ReactContext (the real one needs the native bridge, which cannot run
// on a desktop JVM); written from this project's call sites. Events sent to JavaScript and the
// headless tasks started are recorded so that tests can read them.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;

import com.facebook.react.jstasks.HeadlessJsTaskConfig;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Context of a React instance: wraps a base Context and keeps the current activity, the lifecycle
 * listeners and the list of events emitted to JavaScript.
 */
public class ReactContext extends ContextWrapper {

    /**
     * One event sent through RCTDeviceEventEmitter.emit. JavaOnlyMap and JavaOnlyArray payloads are
     * deep-copied when emitted, as the bridge would serialize them then.
     */
    public record EmittedEvent(String name, @Nullable Object data) {
    }

    private final List<EmittedEvent> emittedEvents = new ArrayList<>();
    private final List<HeadlessJsTaskConfig> startedHeadlessTasks = new ArrayList<>();
    private final CopyOnWriteArraySet<LifecycleEventListener> lifecycleEventListeners =
            new CopyOnWriteArraySet<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter deviceEventEmitter =
            (eventName, data) -> recordEvent(eventName, data);
    private volatile Activity currentActivity;
    private volatile boolean hasActiveInstance;

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Only DeviceEventManagerModule.RCTDeviceEventEmitter is available; its emit appends to
     * getEmittedEvents(). Any other interface is an IllegalArgumentException.
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return jsInterface.cast(deviceEventEmitter);
        }
        throw new IllegalArgumentException("No JavaScript module " + jsInterface.getName()
                + " in the stand-in; only RCTDeviceEventEmitter is available");
    }

    /** A copy of the events emitted so far, oldest first. */
    public List<EmittedEvent> getEmittedEvents() {
        synchronized (emittedEvents) {
            return new ArrayList<>(emittedEvents);
        }
    }

    /** Hands a headless task to JavaScript (none runs here), which keeps it as started. */
    public void startHeadlessTask(HeadlessJsTaskConfig task) {
        synchronized (startedHeadlessTasks) {
            startedHeadlessTasks.add(task);
        }
    }

    /** A copy of the headless tasks started so far, oldest first. */
    public List<HeadlessJsTaskConfig> getStartedHeadlessTasks() {
        synchronized (startedHeadlessTasks) {
            return new ArrayList<>(startedHeadlessTasks);
        }
    }

    /** True once ReactInstanceManager has finished creating this context. */
    public boolean hasActiveCatalystInstance() {
        return hasActiveInstance;
    }

    /** Set by ReactInstanceManager when it creates this context. */
    public void setHasActiveInstance(boolean active) {
        hasActiveInstance = active;
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleEventListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleEventListeners.remove(listener);
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean hasCurrentActivity() {
        return getCurrentActivity() != null;
    }

    /** Makes activity the current one, then calls every listener's onHostResume. */
    public void onHostResume(@Nullable Activity activity) {
        currentActivity = activity;
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    /** Calls every listener's onHostPause; the current activity is kept. */
    public void onHostPause() {
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    /** Clears the current activity, then calls every listener's onHostDestroy. */
    public void onHostDestroy() {
        currentActivity = null;
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostDestroy();
        }
    }

    private void recordEvent(String eventName, @Nullable Object data) {
        EmittedEvent event = new EmittedEvent(eventName, JavaOnlyMap.copyValue(data));
        synchronized (emittedEvents) {
            emittedEvents.add(event);
        }
    }
}
