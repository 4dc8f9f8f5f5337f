package com.cyledex.testing

import android.os.Looper
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.cyledex.MainActivity
import com.cyledex.MainApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactContext
import androidx.core.content.FileProvider
import org.junit.Assume.assumeTrue
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The program as Android starts it under Robolectric: MainApplication (already created by
 * Robolectric from the manifest), the device's key store and WorkManager, then MainActivity, after
 * whose creation the React Native host creates every module. Tests call modules through [invoke] as the
 * JavaScript side would.
 */
object AppHost {
    val app: MainApplication get() = RuntimeEnvironment.getApplication() as MainApplication

    val manager: ReactInstanceManager get() = app.reactNativeHost.reactInstanceManager

    /** The start opens the app's Realms, whose JVM native library exists for Linux x86_64 only. */
    fun assumeRealm() = assumeTrue(
        "Realm Kotlin's JVM native library exists for Linux x86_64 only (the start opens the app's Realms)",
        System.getProperty("os.arch") in setOf("amd64", "x86_64")
    )

    fun start(): ActivityController<MainActivity> {
        assumeRealm()
        // FileProvider keeps each authority's roots in a static cache: a new process starts without it
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        TestAndroidKeyStore.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        // the host creates the React context once the activity's onCreate has returned
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** Calls a module's @ReactMethod as JavaScript would; the supplied promise, if any. */
    fun invoke(module: String, method: String, vararg args: Any?): PromiseImpl? =
        manager.invoke(module, method, *args)

    /** Runs the main looper until the promise settles or the time is up. */
    fun await(promise: PromiseImpl, millis: Long = 10_000): PromiseImpl {
        val end = System.currentTimeMillis() + millis
        while (!promise.isSettled && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            promise.await(20)
        }
        return promise
    }

    fun events(): List<ReactContext.EmittedEvent> = manager.currentReactContext!!.emittedEvents
}
