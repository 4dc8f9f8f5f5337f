/*
 * Tests the SharekeyNative module's server-URL constants, screen brightness, app launching and
 * exit against a started MainActivity. The module is looked up from the React instance each time
 * it is read. The server config singleton is rebuilt over the test's application before every
 * start, since a static instance would otherwise carry another test's application and values.
 * Calls go through AppHost by method name. Promise-returning calls are awaited, and the others are
 * checked right after they are invoked.
 */
package com.cyledex.reactModules

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import com.cyledex.MainActivity
import com.cyledex.testing.AppHost
import com.cyledex.utils.config.SKServerConfig
import com.facebook.react.bridge.ReactContextBaseJavaModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class SharekeyNativeTest {
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    /**
     * Cast to the base module type so that getConstants can be read.
     */
    private val module get() = AppHost.manager.getNativeModule("SharekeyNative") as ReactContextBaseJavaModule

    @Before
    fun start() {
        freshServerConfig()
        controller = AppHost.start()
    }

    /** The config outlives a test; a new one over this test's application, as MainApplication makes it. */
    private fun freshServerConfig() {
        // Clearing the static INSTANCE by reflection makes the next init build a new config
        // instead of keeping the old one.
        SKServerConfig::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        SKServerConfig.init(AppHost.app)
    }

    @Test
    fun constantsCarryTheServerUrlsThatUpdateServerUrlsChangesForGood() {
        val keys = listOf("SERVER_URL", "SERVER_URL_WS", "FILE_UPLOADER_URL_UPLOAD", "FILE_UPLOADER_URL_DOWNLOAD")
        // Before any update, the constants hold the default server URL and the bundle id.
        assertEquals("https://app.example", module.constants!!["SERVER_URL"])
        assertEquals("com.cyledex", module.constants!!["bundleId"])

        val urls = mapOf(
            "SERVER_URL" to "http://localhost:3000",
            "SERVER_URL_WS" to "ws://localhost:3000/websocket",
            "FILE_UPLOADER_URL_UPLOAD" to "http://localhost:3001/v2/chunks/upload",
        )
        // Only three of the four URLs are given.
        assertEquals(true, AppHost.await(AppHost.invoke("SharekeyNative", "updateServerURLs", urls)!!).value)
        // The download URL is not in the update, so it keeps its default.
        val expected = urls + ("FILE_UPLOADER_URL_DOWNLOAD" to "https://sos-ch-dk-2.exo.io/fileupload")
        // filterKeys leaves out other constants such as bundleId.
        assertEquals(expected, module.constants!!.filterKeys { it in keys })

        // A newly built config reads the same values, which shows the update was stored and not
        // only held by the old instance.
        freshServerConfig()
        val config = SKServerConfig.getInstance()
        assertEquals(expected, mapOf("SERVER_URL" to config.serverUrl, "SERVER_URL_WS" to config.serverUrlWs,
            "FILE_UPLOADER_URL_UPLOAD" to config.fileUploaderUrlUpload,
            "FILE_UPLOADER_URL_DOWNLOAD" to config.fileUploaderUrlDownload))
    }

    @Test
    fun brightnessIsRaisedToTheThresholdOrByTheStepThenSetAndRestored() {
        fun windowBrightness() = activity.window.attributes.screenBrightness
        fun systemBrightness(value: Int) = Settings.System.putInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, value)

        systemBrightness(51) // 0.2: below the threshold, raised to it
        // The system level 0.2 is below the 0.6 threshold, so the window is set to 0.6.
        val raised = AppHost.invoke("SharekeyNative", "increaseBrightnessWithThreshold",
            mapOf("threshold" to 0.6, "increaseOverThreshold" to 0.1))!!
        assertTrue(AppHost.await(raised).isResolved)
        assertEquals(0.6f, windowBrightness(), 0.001f)

        systemBrightness(102) // 0.4: above the threshold, raised by the step, under the last value set
        // 0.4 is over the 0.3 threshold, so 0.4 + 0.1 = 0.5 is set, even though this is lower than
        // the 0.6 set before.
        AppHost.await(AppHost.invoke("SharekeyNative", "increaseBrightnessWithThreshold",
            mapOf("threshold" to 0.3, "increaseOverThreshold" to 0.1))!!)
        assertEquals(0.5f, windowBrightness(), 0.001f)

        // setBrightness gives no promise here and sets the window value directly, so it is checked
        // right after the call.
        AppHost.invoke("SharekeyNative", "setBrightness", 0.9)
        assertEquals(0.9f, windowBrightness(), 0.001f)
        AppHost.invoke("SharekeyNative", "unsetBrightness")
        // -1 is WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, so the window goes back to
        // following the system setting.
        assertEquals(-1f, windowBrightness(), 0.0f)
    }

    @Test
    fun openAppLaunchesAnInstalledAppOrItsStorePageAndOpenStartsAnEmailApp() {
        val mail = ComponentName("com.example.mail", "com.example.mail.Main")
        shadowOf(activity.packageManager).apply {
            // The mail package is made to look installed with a launcher activity, so its launch
            // intent resolves.
            addActivityIfNotPresent(mail)
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        AppHost.invoke("SharekeyNative", "openApp", "com.example.mail")
        val launch = shadowOf(activity).nextStartedActivity
        assertEquals(mail, launch.component)
        assertTrue(launch.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        // A package with no launcher activity falls back to a view intent for its store details
        // page.
        AppHost.invoke("SharekeyNative", "openApp", "com.example.absent")
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.example.absent", store.dataString)

        // Called with no arguments, open starts an email app.
        AppHost.invoke("SharekeyNative", "open")
        val email = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, email.action)
        // The email category sits on the selector, as with a main-selector intent, not on the
        // outer intent.
        assertTrue(email.selector!!.hasCategory(Intent.CATEGORY_APP_EMAIL))
        assertTrue(email.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun exitAppFinishesTheTask() {
        AppHost.invoke("SharekeyNative", "exitApp")
        // The activity is finishing right after the call; there is no promise to await.
        assertTrue(activity.isFinishing)
    }
}
