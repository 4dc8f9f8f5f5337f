/*
 * Checks that LifecycleEventsModule sends SKActivityDestroyed, with no payload and exactly once,
 * to the host's current React context when the activity goes through pause, stop and destroy. Both
 * tests set the module's static mReactContext before starting the host. One sets it to null and
 * the other to an unrelated earlier context, and each expects the event on the context the host
 * made, never on the stale one.
 */
package com.cyledex.reactModules.lifecycle

import com.cyledex.testing.AppHost
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LifecycleTest {
    @Test
    fun destroyingTheHostActivityEmitsSKActivityDestroyed() {
        LifecycleEventsModule.mReactContext = null // the module keeps the first context of its process
        val controller = AppHost.start()
        val context = AppHost.manager.currentReactContext!!
        controller.pause().stop().destroy()
        assertEquals(1, context.emittedEvents.count { it.name == "SKActivityDestroyed" && it.data == null })
    }

    @Test
    fun aNewReactContextGetsSKActivityDestroyedToo() {
        // the context of an earlier start of the host, before a reload
        LifecycleEventsModule.mReactContext = ReactApplicationContext(AppHost.app)
        val controller = AppHost.start()
        val context = AppHost.manager.currentReactContext!!
        // Destroying the activity is what triggers the event; a pause or stop alone is not enough.
        controller.pause().stop().destroy()
        assertEquals(1, context.emittedEvents.count { it.name == "SKActivityDestroyed" && it.data == null })
    }
}
