package com.cyledex

import android.os.Looper
import com.cyledex.testing.TestAndroidKeyStore
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the program as Android would, on Robolectric: MainApplication, then the launcher
 * MainActivity, and prints what it shows. Run it with `mvn -B -q test -Dtest=Start` (README); it
 * is left out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        // The device's key store, which SensitiveInfo keeps its key in.
        TestAndroidKeyStore.install()
        val app = RuntimeEnvironment.getApplication() as MainApplication
        println("Application: ${app.javaClass.name}")
        println("Realm databases open: ${app.isRealmInitialized}" + (app.realmInitializationError?.let { " ($it)" } ?: ""))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The host creates the React context once the activity's onCreate has returned.
        shadowOf(Looper.getMainLooper()).idle()
        // The JavaScript root view's first content, as React Native marks it.
        ReactMarker.logMarker(ReactMarkerConstants.CONTENT_APPEARED)
        val manager = app.reactNativeHost.reactInstanceManager
        val context = manager.currentReactContext!!
        println("React context created; current activity: ${context.currentActivity?.javaClass?.name}")
        println("Native modules: " + manager.nativeModuleNames.joinToString())
        println("View managers: " + manager.viewManagerNames.joinToString())
        println("MainActivity: ${controller.get().lifecycle.currentState}")
    }
}
