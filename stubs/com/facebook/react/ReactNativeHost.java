// Stand-in for React Native's ReactNativeHost (the real one needs the native bridge, which cannot
// run on a desktop JVM); written from this project's call sites.
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Says which packages make up the React instance, and owns the one ReactInstanceManager.
 */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public abstract List<ReactPackage> getPackages();

    public abstract String getJSMainModuleName();

    public abstract boolean getUseDeveloperSupport();

    public Application getApplication() {
        return application;
    }

    /** Created on first call (no React context yet: see ReactInstanceManager.createReactContext). */
    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(this);
        }
        return reactInstanceManager;
    }

    public synchronized boolean hasInstance() {
        return reactInstanceManager != null;
    }
}
