// Stand-in for React Native's DefaultReactNativeHost (the real one needs the native bridge, which
// cannot run on a desktop JVM); written from this project's call sites. Kotlin, because
// MainApplication overrides isNewArchEnabled and isHermesEnabled as Kotlin properties.
package com.facebook.react.defaults

import android.app.Application
import com.facebook.react.ReactNativeHost

/**
 * ReactNativeHost with the two engine switches. Nothing in the stand-in reads them.
 */
abstract class DefaultReactNativeHost protected constructor(application: Application) :
    ReactNativeHost(application) {

    open val isNewArchEnabled: Boolean
        get() = false

    open val isHermesEnabled: Boolean
        get() = true
}
