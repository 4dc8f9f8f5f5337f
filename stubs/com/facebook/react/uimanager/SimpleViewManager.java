// Stand-in for React Native's SimpleViewManager (the real one needs the native bridge, which cannot
// run on a desktop JVM); written from this project's call sites.
package com.facebook.react.uimanager;

import android.view.View;

/**
 * ViewManager of a view without React children.
 */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {
}
