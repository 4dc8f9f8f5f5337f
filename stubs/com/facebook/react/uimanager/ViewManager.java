// Stand-in for React Native's ViewManager (the real one needs the native bridge, which cannot run
// on a desktop JVM); written from this project's call sites.
package com.facebook.react.uimanager;

import android.view.View;

/**
 * Creates the native views of one JavaScript component, named getName(). Props are set through
 * methods annotated @ReactProp / @ReactPropGroup (nothing calls them in the stand-in).
 *
 * @param <T> the view type
 * @param <C> unused here (the layout node type in React Native)
 */
public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);
}
