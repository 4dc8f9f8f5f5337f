// Stand-in for react-native-navigation's NavigationReactNativeHost (the real one needs React
// Native's native bridge, which cannot run on a desktop JVM); written from this project's call
// sites.
package com.reactnativenavigation.react

import com.facebook.react.defaults.DefaultReactNativeHost
import com.reactnativenavigation.NavigationApplication

/**
 * The host MainApplication subclasses; adds nothing to DefaultReactNativeHost here.
 */
abstract class NavigationReactNativeHost(application: NavigationApplication) :
    DefaultReactNativeHost(application)
