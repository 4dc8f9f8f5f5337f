/*
 * Checks that SKKeepAwake keeps FLAG_KEEP_SCREEN_ON set on the host window for as long as activate
 * calls outnumber deactivate calls. The test drives the module by name through AppHost and reads
 * the flag straight from the activity's window attributes.
 */
package com.cyledex.reactModules.keepAwake

import android.view.WindowManager
import com.cyledex.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeepAwakeTest {
    @Test
    fun theScreenStaysOnUntilEveryActivateIsMatched() {
        SKKeepAwake.activateCount = 0 // the count is per process; this test's process starts at 0
        val window = AppHost.start().get().window
        // Infix and binds tighter than !=, so this tests (flags and FLAG_KEEP_SCREEN_ON) != 0.
        fun keptOn() = window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

        AppHost.invoke("SKKeepAwake", "activate")
        AppHost.invoke("SKKeepAwake", "activate")
        AppHost.invoke("SKKeepAwake", "deactivate")
        // After two activates and one deactivate the count is 1, so the flag must still be set.
        assertEquals(true, keptOn())
        AppHost.invoke("SKKeepAwake", "deactivate")
        assertEquals(false, keptOn())
        AppHost.invoke("SKKeepAwake", "deactivate") // one too many: the count stays at 0
        AppHost.invoke("SKKeepAwake", "activate")
        assertEquals(true, keptOn())
    }
}
