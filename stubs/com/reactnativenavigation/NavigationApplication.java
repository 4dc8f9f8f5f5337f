// Stand-in for react-native-navigation's NavigationApplication (the real one needs React Native's
// native bridge, which cannot run on a desktop JVM); written from this project's call sites.
package com.reactnativenavigation;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;

/**
 * Application owning the ReactNativeHost; subclasses supply it.
 */
public abstract class NavigationApplication extends Application implements ReactApplication {
    @Override
    public abstract ReactNativeHost getReactNativeHost();
}
