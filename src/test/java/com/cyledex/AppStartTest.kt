/*
 * Robolectric tests of app start through MainActivity. They check that the databases open and
 * every native module and view manager is registered, that call intents are routed and handed out
 * once, and that the overlay and window flags behave. They also check that a ringing offer opens
 * the call screen and that lifecycle events reach JavaScript. Each test first installs a test key
 * store; start() then builds and sets up the activity and drains the main looper, so posted work
 * has run before any assertion. Emitted events are read straight from the current React context.
 */
package com.cyledex

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cyledex.reactModules.callkeep.CallsStateSingleton
import com.cyledex.reactModules.callkeep.SKCall
import com.cyledex.reactModules.callkeep.SKCallKeepEvents
import com.cyledex.reactModules.callkeep.SKCallKeepModule
import com.cyledex.testing.AppHost
import com.cyledex.testing.TestAndroidKeyStore
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * A getter, so each use reads the application Robolectric created for the current test rather
     * than one cached earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    @Before
    fun keyStore() = TestAndroidKeyStore.install()

    /**
     * AppHost.assumeRealm() runs before the activity is built. setup() drives create, start,
     * postCreate, resume and visible, and idling the main looper then runs whatever those
     * callbacks posted.
     */
    private fun start(intent: Intent? = null): ActivityController<MainActivity> =
        AppHost.assumeRealm().let { (if (intent == null) Robolectric.buildActivity(MainActivity::class.java) else Robolectric.buildActivity(MainActivity::class.java, intent)).setup() }
            .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * The !! fails with a NullPointerException when no React context exists yet, for example
     * before start().
     */
    private fun events(): List<ReactContext.EmittedEvent> =
        app.reactNativeHost.reactInstanceManager.currentReactContext!!.emittedEvents

    @Test
    fun theStartOpensTheDatabasesAndCreatesEveryModuleAndViewManager() {
        start()
        val manager = app.reactNativeHost.reactInstanceManager
        // realmInitializationError is the failure message, so a failed open shows its cause.
        assertTrue(app.realmInitializationError, app.isRealmInitialized)
        assertNotNull(MainApplication.ScreenSettingsDB)
        // Each entry is the name a module reports to React Native, and it doubles as the failure
        // message, so a failing run names the missing module.
        for (name in listOf(
            "SharekeyNative", "SKUtils", "SKAppForwardingNotifier", "SKAudioPlayerManager", "SKAudioRecorderManager",
            "SKBiometrics", "BoardingPass", "SKCallKeep", "SKCrypto", "DevMenuEmitter", "MenuController", "FilesEmitter",
            "SKIntentsManager", "SKKeepAwake", "SKLifecycleEvents", "QRCodePicker", "SKSensitiveInfo", "SKTextMeasure",
            "SKWatermark", "SKSharingManager"
        )) assertNotNull(name, manager.getNativeModule(name))
        // The two view managers are looked up by their React names, the same way.
        assertNotNull(manager.getViewManager("SKQRCodeView"))
        assertNotNull(manager.getViewManager("SKWaveformView"))
    }

    @Test
    fun aCallIntentIsBroadcastLocallyAndAnyOtherIsHandedOutOnce() {
        val received = mutableListOf<Intent>()
        // Registered before start(), since the answer intent is rebroadcast during the start
        // itself.
        LocalBroadcastManager.getInstance(app).registerReceiver(
            object : android.content.BroadcastReceiver() {
                override fun onReceive(c: android.content.Context, i: Intent) { received += i }
            }, android.content.IntentFilter("ACTION_ANSWER_CALL_INTENT"))
        val notifications = app.getSystemService(android.app.NotificationManager::class.java)!!
        // Notification id 7 is posted first so the test can see that the start cancels the
        // notification named by the notificationId extra.
        notifications.notify(7, androidx.core.app.NotificationCompat.Builder(app, "calls").setSmallIcon(android.R.drawable.sym_call_incoming).build())
        // as the call notification's Accept button sends it
        val attributes = hashMapOf("EXTRA_CALL_UUID" to "uuid-2", "EXTRA_CALLER_ID" to "caller", "EXTRA_CHANNEL_ID" to "channel")
        val controller = start(Intent("ACTION_ANSWER_CALL_INTENT").putExtra("attributeMap", attributes).putExtra("notificationId", 7))
        // Exactly one broadcast: a second delivery would fail this count.
        assertEquals(1, received.size)
        // The default true makes this fail unless the extra is present and false.
        assertFalse(received[0].getBooleanExtra("isActivityLaunched", true))
        assertNull(shadowOf(notifications).getNotification(7))

        val activity = controller.get()
        // getIntentIfNotHandled returns the pending intent once and null on the next call.
        assertEquals("ACTION_ANSWER_CALL_INTENT", activity.getIntentIfNotHandled()?.action)
        assertNull(activity.getIntentIfNotHandled())
        // A new intent becomes pending again and is likewise handed out exactly once.
        controller.newIntent(Intent(Intent.ACTION_VIEW))
        assertEquals(Intent.ACTION_VIEW, activity.getIntentIfNotHandled()?.action)
        assertNull(activity.getIntentIfNotHandled())
    }

    @Test
    fun aColdStartFromTheCallsAcceptAnswersOnceWhenJsRegisters() {
        // Permissions are granted before the start, so the call module runs with them held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.MANAGE_OWN_CALLS, Manifest.permission.RECORD_AUDIO)
        val attributes = hashMapOf("EXTRA_CALL_UUID" to "uuid-3", "EXTRA_CALLER_ID" to "caller", "EXTRA_CHANNEL_ID" to "channel")
        SKCallKeepModule.instance = null // a new process has no call module yet
        start(Intent(app, MainActivity::class.java).setAction("ACTION_ANSWER_CALL_INTENT").putExtra("attributeMap", attributes))

        // Stands in for JavaScript registering the call module after a cold start; idling lets
        // work posted by setup run before the events are fetched.
        AppHost.invoke("SKCallKeep", "setup", mapOf("appName" to "Cyledex", "selfManaged" to true))
        shadowOf(Looper.getMainLooper()).idle()
        // await blocks until the bridge promise settles. Its value is an array of event maps, each
        // with a name key.
        val initial = AppHost.await(AppHost.invoke("SKCallKeep", "getInitialEvents")!!).value as ReadableArray
        // A count of exactly one shows the answer from the cold start is queued once, not repeated
        // by the start and the later setup.
        assertEquals(1, initial.toArrayList().count { (it as Map<*, *>)["name"] == SKCallKeepEvents.PERFORM_ANSWER_CALL_INTENT.getName() })
    }

    @Test
    fun biometricPromptProgressOverlayScreenFlags() {
        val activity = start().get()
        // The !! turns a missing overlay into a test failure before any visibility check.
        val overlay = activity.window.decorView.rootView.findViewById<View>(R.id.progressBarDialog)!!
        assertEquals(View.GONE, overlay.visibility)
        overlay.visibility = View.VISIBLE
        // dispatchTouchEvent returning true means the visible overlay consumes the touch, so it
        // does not pass to views beneath.
        assertTrue(overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)))
        // Infix and binds tighter than !=, so this tests (flags and FLAG_SECURE) != 0, which means
        // the secure flag is already set after start.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        activity.authTouchId()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The biometric prompt appears as a fragment under androidx's BiometricFragment tag once
        // the looper has idled.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment"))
        activity.setKeepScreenOn(true)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Each setKeepScreenOn change is checked only after an idle, as the flag change is not
        // seen until posted work runs.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        activity.setKeepScreenOn(false)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Turning it off clears just that bit, so the masked value is exactly 0.
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @Test
    fun resumingWhileAnOfferRingsOpensTheCallScreenAndOtherwiseEndsTheCall() {
        val calls = CallsStateSingleton.getInstance()
        // The offer rings before the activity starts, so the resume in start() finds it;
        // notification id 5 is traced through to the call screen's intent.
        calls.setCall(app, SKCall("uuid-1", "caller", "channel", 5))
        val activity = start().get()
        // nextStartedActivity takes the first activity the start launched.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(CallUIActivity::class.java.name, opened.component?.className)
        @Suppress("UNCHECKED_CAST")
        val map = opened.getSerializableExtra("attributeMap") as HashMap<String, Any?>
        assertEquals("uuid-1", map["EXTRA_CALL_UUID"])
        // EXTRA_CALLER_HANDLE carries the channel id here, not the caller id.
        assertEquals("channel", map["EXTRA_CALLER_HANDLE"])
        // A default of 0 makes the check fail if the extra is missing.
        assertEquals(5, opened.getIntExtra("notificationId", 0))

        calls.callOfferEnded(app)
        // With the offer ended, a second start finds nothing ringing and leaves no call behind.
        start()
        assertFalse(calls.hasCall())
    }

    @Test
    fun stopAndDestroyAreEmitted() {
        val controller = start()
        controller.pause().stop()
        // last with a predicate picks the most recent stop event, since other events can follow
        // it.
        assertEquals("stopped", events().last { it.name == "MAIN_ACTIVITY_STOP" }.data)
        controller.destroy()
        // After destroy, the newest event is onDestroy with null data.
        assertSame(null, events().last().data)
        assertEquals("onDestroy", events().last().name)
    }
}
