// Stand-in for React Native's ThemedReactContext (the real one needs the native bridge, which
// cannot run on a desktop JVM); written from this project's call sites.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

/**
 * The context views are created with: wraps a themed base Context (usually the activity) and sends
 * JavaScript modules, events and the current activity to the ReactApplicationContext.
 */
public class ThemedReactContext extends ReactContext {
    private final ReactApplicationContext reactApplicationContext;

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
        this.reactApplicationContext = reactApplicationContext;
    }

    @Override
    public <T> T getJSModule(Class<T> jsInterface) {
        return reactApplicationContext.getJSModule(jsInterface);
    }

    @Override
    public List<EmittedEvent> getEmittedEvents() {
        return reactApplicationContext.getEmittedEvents();
    }

    @Override
    public boolean hasActiveCatalystInstance() {
        return reactApplicationContext.hasActiveCatalystInstance();
    }

    @Nullable
    @Override
    public Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }
}
