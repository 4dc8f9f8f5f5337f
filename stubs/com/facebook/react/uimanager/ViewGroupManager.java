// Stand-in for React Native's ViewGroupManager (the real one needs the native bridge, which cannot
// run on a desktop JVM); written from this project's call sites.
package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;

/**
 * ViewManager of a view that takes React children.
 */
public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T, Object> {
    /** Adds child to parent at index. */
    public void addView(T parent, View child, int index) {
        parent.addView(child, index);
    }
}
