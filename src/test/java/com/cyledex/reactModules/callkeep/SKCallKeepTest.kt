/*
 * Checks the SKCallKeep module end to end under Robolectric. setup registers a Telecom phone
 * account for VoiceConnectionService and stores its settings, calls from JavaScript drive the
 * service's connections, and the connections' changes come back as SKCallKeepEvents. Each test
 * starts MainActivity, a local AppServer that the module reaches through SKServerConfig with a
 * stored login token, and a Telecom shadow that allows every call. The module posts work to the
 * main looper, so each call idles the looper before awaiting its promise. Permission dialogs are
 * answered by replaying MainActivity's permission result, and events are read from the host's
 * record, newest match first.
 */
package com.cyledex.reactModules.callkeep

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import android.os.PowerManager
import android.telecom.CallAudioState
import android.telecom.Connection
import android.telecom.ConnectionService
import android.telecom.DisconnectCause
import android.telecom.PhoneAccount
import android.telecom.TelecomManager
import appserver.AppServer
import com.cyledex.MainActivity
import com.cyledex.R
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton
import com.cyledex.testing.AppHost
import com.cyledex.testing.ShadowConnection
import com.cyledex.utils.config.SKServerConfig
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import org.json.JSONObject
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowTelecomManager
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class SKCallKeepTest {
    /**
     * Local server that records ended calls; it is closed after each test.
     */
    private lateinit var server: AppServer
    private lateinit var main: ActivityController<MainActivity>
    private val app get() = AppHost.app
    private val telecom get() = app.getSystemService(TelecomManager::class.java)!!

    @Before
    fun start() {
        main = AppHost.start()
        server = AppServer.start()
        // Points the module at the local server; the token stored next maps to the user me, whom
        // the server reports as the one ending calls.
        SKServerConfig.getInstance().serverUrl = server.httpUrl()
        server.store().addLoginToken("token-me", "me")
        SensitiveInfoSingleton.getInstance(app).setLoginToken("token-me")
        // Telecom lets every call through
        shadowOf(telecom).setCallRequestMode(ShadowTelecomManager.CallRequestMode.ALLOW_ALL)
    }

    @After
    fun stop() = server.close()

    /**
     * Runs a module method, drains the main looper so posted work finishes, then waits for the
     * promise if the method returns one; methods without a promise give null.
     */
    private fun call(method: String, vararg args: Any?): Any? {
        val promise = AppHost.invoke("SKCallKeep", method, *args)
        idle()
        return promise?.let { AppHost.await(it).value }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Data of the latest event with that name; last throws if none was sent.
     */
    private fun event(name: String): Map<String, Any?> =
        (AppHost.events().last { it.name == name }.data as ReadableMap).toHashMap()

    private fun selfManagedSetup() = call("setup", mapOf("appName" to "Cyledex", "selfManaged" to true))

    /**
     * The user answers MainActivity's permission dialog; Android hands the answers back as the dialog's result,
     * or no result when the dialog is interrupted (granted = null).
     */
    private fun answerPermissions(granted: Boolean?) {
        val request = shadowOf(main.get()).lastRequestedPermission
        if (granted == true) shadowOf(app).grantPermissions(*request.requestedPermissions)
        // With granted null the result intent is null; otherwise it carries the requested names
        // and one result per name, all granted or all denied.
        val answers = if (granted == null) null else Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                IntArray(request.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        // Calls Activity's hidden dispatchRequestPermissionsResult by reflection, so the result
        // reaches MainActivity as a real dialog answer would.
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, main.get(), "dispatchRequestPermissionsResult",
            ClassParameter.from(Int::class.javaPrimitiveType, request.requestCode), ClassParameter.from(Intent::class.java, answers))
        idle()
    }

    /** checkPhoneAccountPermission as JavaScript calls it: it waits until the user answers the permission dialog. */
    private fun checkPhoneAccountPermissionAnswered(granted: Boolean?): Any? {
        val promise = AppHost.invoke("SKCallKeep", "checkPhoneAccountPermission", listOf<String>())!!
        idle()
        // The promise must still be pending here, because it settles only after the answer.
        assertFalse(promise.isSettled)
        answerPermissions(granted)
        return AppHost.await(promise).value
    }

    @Test
    fun setupStoresTheSettingsRegistersThePhoneAccountAndChecksPermissions() {
        call("setup", mapOf("appName" to "Cyledex", "imageName" to "ic_stat_onesignal_default", "selfManaged" to false))

        // Settings are kept as JSON under settings in the rn-callkeep preferences.
        val stored = JSONObject(app.getSharedPreferences("rn-callkeep", Context.MODE_PRIVATE).getString("settings", null)!!)
        assertEquals("ic_stat_onesignal_default", stored.getString("imageName"))
        // Exactly one account, handled by VoiceConnectionService, able to place calls and using
        // the named drawable as its icon.
        val account = shadowOf(telecom).allPhoneAccounts.single()
        assertEquals(ComponentName(app, VoiceConnectionService::class.java), account.accountHandle.componentName)
        assertTrue(account.hasCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER))
        assertEquals(R.drawable.ic_stat_onesignal_default, account.icon.resId)
        // Telecom binds the service through its intent filter, guarded by its permission
        val service = app.packageManager.queryIntentServices(Intent(ConnectionService.SERVICE_INTERFACE).setPackage(app.packageName), 0).single()
        assertEquals(VoiceConnectionService::class.java.name, service.serviceInfo.name)
        assertEquals(Manifest.permission.BIND_TELECOM_CONNECTION_SERVICE, service.serviceInfo.permission)

        // nothing granted: the user is asked, denies, and there is no usable account
        assertEquals(false, checkPhoneAccountPermissionAnswered(granted = false))
        // the dialog is interrupted: Android answers with empty arrays
        assertEquals(false, checkPhoneAccountPermissionAnswered(granted = null))
        // A denied or interrupted dialog leaves no usable account.
        assertEquals(false, call("hasPhoneAccount"))
        // granted in the dialog, and the account enabled by the user
        assertEquals(true, checkPhoneAccountPermissionAnswered(granted = true))
        // A granted permission alone does not suffice; the account must also be enabled before
        // hasPhoneAccount is true.
        shadowOf(telecom).enablePhoneAccount(account.accountHandle, true)
        assertEquals(true, call("hasPhoneAccount"))

        // the stored settings are read back: a self-managed account needs no permission
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_NUMBERS)
        selfManagedSetup()
        assertEquals(true, call("hasPhoneAccount"))
        // The self-managed setup replaces the first account rather than adding a second.
        assertTrue(shadowOf(telecom).allPhoneAccounts.single().hasCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED))
    }

    @Test
    fun checkDefaultPhoneAccountOnASamsungBeforeTheAccountIsRegisteredAgain() {
        selfManagedSetup()
        // a new process: the self-managed settings are stored, the phone account not registered yet
        ReflectionHelpers.setStaticField(SKCallKeepModule::class.java, "telephonyManager", null)
        ShadowBuild.setManufacturer("samsung")
        // With this manufacturer set and no account registered, the check answers false.
        assertEquals(false, call("checkDefaultPhoneAccount"))
    }

    @Test
    fun anIncomingCallIsShownAnsweredControlledAndEnded() {
        selfManagedSetup()
        // the push that announced the call
        CallsStateSingleton.getInstance().setCall(app, SKCall("call-1", "alice", "channel-1", 11))

        call("displayIncomingCall", "call-1", "alice", "Alice", false)
        // The service keeps connections by call UUID; a displayed call rings with the display name
        // and a tel: address built from the handle.
        val connection = VoiceConnectionService.getConnection("call-1")!!
        assertEquals(Connection.STATE_RINGING, connection.state)
        assertEquals("Alice", connection.callerDisplayName)
        assertEquals("tel:alice", connection.address.toString())

        call("answerIncomingCall", "call-1")
        // The answer event joins the UUID with the user and channel stored by setCall, and the
        // channel also serves as handle.
        assertEquals(mapOf("callUUID" to "call-1", "userId" to "alice", "channelId" to "channel-1", "handle" to "channel-1",
            "withVideo" to false, "isActivityLaunched" to true), event(SKCallKeepEvents.PERFORM_ANSWER_CALL_ACTION.getName()))
        assertFalse(CallsStateSingleton.getInstance().hasCallOffer())
        // Answering makes the audio session ready.
        assertEquals(true, call("isAudioSessionReady"))

        // ShadowConnection delivers a Telecom audio state that is not muted and routed to the
        // earpiece.
        ShadowConnection.telecomReports(connection, false, CallAudioState.ROUTE_EARPIECE)
        call("setMutedCall", "call-1", true)
        assertEquals(mapOf("muted" to true, "callUUID" to "call-1"), event(SKCallKeepEvents.DID_PERFORM_SET_MUTED_CALL_ACTION.getName()))
        call("setMutedCall", "call-1", false)
        // a mute that JS did not ask for is undone
        ShadowConnection.telecomReports(connection, true, CallAudioState.ROUTE_EARPIECE)
        idle()
        // Three mute events are expected: the two requests, then false again when the unrequested
        // mute is undone.
        assertEquals(listOf(true, false, false), AppHost.events().filter { it.name == SKCallKeepEvents.DID_PERFORM_SET_MUTED_CALL_ACTION.getName() }
            .map { (it.data as ReadableMap).getBoolean("muted") })

        call("sendDTMF", "call-1", "5")
        assertEquals(mapOf("digits" to "5", "callUUID" to "call-1"), event(SKCallKeepEvents.PERFORM_PLAY_DTMF_CALL_ACTION.getName()))
        call("setCurrentCallActive", "call-1")
        assertEquals(Connection.STATE_ACTIVE, connection.state)
        call("setOnHold", "call-1", true)
        assertEquals(Connection.STATE_HOLDING, connection.state)
        // Hold and unhold each change the connection state and emit DID_TOGGLE_HOLD_ACTION with
        // the new flag.
        assertEquals(true, event(SKCallKeepEvents.DID_TOGGLE_HOLD_ACTION.getName())["hold"])
        call("setOnHold", "call-1", false)
        assertEquals(false, event(SKCallKeepEvents.DID_TOGGLE_HOLD_ACTION.getName())["hold"])
        call("updateDisplay", "call-1", "Alice B.", "tel:alice-b")
        assertEquals("Alice B.", connection.callerDisplayName)
        assertEquals("tel:alice-b", connection.address.toString())

        call("endCall", "call-1")
        // Ending tells the server who ended the call, and byUserId comes from the login token
        // stored in setup.
        assertEquals("""{"userId":"alice","channelId":"channel-1","byUserId":"me"}""", server.store().endedCalls().single().toString())
        assertEquals(Connection.STATE_DISCONNECTED, connection.state)
        assertEquals(mapOf("callUUID" to "call-1", "userId" to "alice", "channelId" to "channel-1"),
            event(SKCallKeepEvents.PERFORM_END_CALL_ACTION.getName()))
        // Both the call state and the service's connection are cleared.
        assertFalse(CallsStateSingleton.getInstance().hasCall())
        assertNull(VoiceConnectionService.getConnection("call-1"))
    }

    @Test
    fun theAnswerFromTheCallScreenReachesJsOnlyWithThePermissions() {
        selfManagedSetup()
        val attributes = hashMapOf("EXTRA_CALL_UUID" to "call-5", "EXTRA_CALLER_ID" to "frank", "EXTRA_CHANNEL_ID" to "channel-5")
        // as CallUIActivity's Answer opens the app
        val answer = Intent(app, MainActivity::class.java).setAction("ACTION_ANSWER_CALL_INTENT").putExtra("attributeMap", attributes)

        // Delivering the answer intent makes MainActivity ask for permissions before anything
        // reaches JS.
        main.newIntent(answer)
        idle()
        answerPermissions(granted = false)
        assertTrue(AppHost.events().any { it.name == SKCallKeepEvents.DID_FAIL_CALL_PERMISSIONS.getName() })

        // With both permissions granted, the same intent goes through with no further answer and
        // emits the answer with the intent's attributes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.RECORD_AUDIO)
        main.newIntent(answer)
        idle()
        val answered = event(SKCallKeepEvents.PERFORM_ANSWER_CALL_ACTION.getName())
        assertEquals(listOf("call-5", "frank", "channel-5"), listOf(answered["callUUID"], answered["userId"], answered["channelId"]))
        call("endCall", "call-5")
    }

    @Test
    fun anOutgoingCallARejectedOneAndEndAllCalls() {
        selfManagedSetup()
        // Permissions are granted up front, so no dialog is answered in this test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.MANAGE_OWN_CALLS, Manifest.permission.RECORD_AUDIO)

        call("startCall", "out-1", "bob", "Bob", false)
        // startCall creates a dialing connection and emits DID_RECEIVE_START_CALL_ACTION with
        // handle, UUID and name.
        assertEquals(Connection.STATE_DIALING, VoiceConnectionService.getConnection("out-1")!!.state)
        assertEquals(true, call("hasOutgoingCall"))
        assertEquals(mapOf("handle" to "bob", "callUUID" to "out-1", "name" to "Bob"), event(SKCallKeepEvents.DID_RECEIVE_START_CALL_ACTION.getName()))

        call("displayIncomingCall", "in-2", "carol", "Carol", false)
        val incoming = VoiceConnectionService.getConnection("in-2")!!
        call("rejectCall", "in-2")
        // A rejected incoming call disconnects with cause REJECTED and emits the end action for
        // its UUID.
        assertEquals(DisconnectCause.REJECTED, incoming.disconnectCause.code)
        assertEquals("in-2", event(SKCallKeepEvents.PERFORM_END_CALL_ACTION.getName())["callUUID"])

        call("endAllCalls")
        assertEquals("out-1", event(SKCallKeepEvents.PERFORM_END_CALL_ACTION.getName())["callUUID"])
        // endAllCalls ends the outgoing call that is left, emits its end action and leaves no
        // connection.
        assertTrue(VoiceConnectionService.currentConnections.isEmpty())
        assertEquals(false, call("hasOutgoingCall"))
    }

    @Test
    fun anOutgoingCallThatJsDoesNotConfirmWakesItWithTheBackgroundMessagingTask() {
        selfManagedSetup()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.MANAGE_OWN_CALLS, Manifest.permission.RECORD_AUDIO)

        call("startCall", "out-3", "dave", "Dave", false)
        // Starting an outgoing call asks JS to confirm through CHECK_REACHABILITY.
        assertTrue(AppHost.events().any { it.name == SKCallKeepEvents.CHECK_REACHABILITY.getName() })
        // Two seconds pass with no confirmation, after which the module has started the background
        // messaging service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val wake = shadowOf(app).nextStartedService
        assertEquals(SKCallKeepBackgroundMessagingService::class.java.name, wake.component?.className)
        // Android runs the started service
        Robolectric.buildService(SKCallKeepBackgroundMessagingService::class.java, wake).create().startCommand(0, 1)
        // The service started one headless JS task carrying the call's UUID, name and handle.
        val task = AppHost.manager.currentReactContext!!.startedHeadlessTasks.single()
        assertEquals("SKCallKeepBackgroundMessage", task.taskKey)
        assertEquals(mapOf("callUUID" to "out-3", "name" to "Dave", "handle" to "dave"), task.data.toHashMap())
        call("endCall", "out-3")
    }

    @Test
    fun eventsWaitUntilJsListensAndTheInitialOnesAreHandedOutOnce() {
        selfManagedSetup()
        // With events unregistered, sent events are queued instead of emitted.
        call("unregisterEvents")
        call("displayIncomingCall", "call-3", "dave", "Dave", false)
        call("rejectCall", "call-3")
        assertTrue(AppHost.events().none { it.name == SKCallKeepEvents.PERFORM_END_CALL_ACTION.getName() })

        call("registerEvents")
        // Registering emits the queue as a single DID_LOAD_WITH_EVENTS, each entry a map of name
        // and data.
        val queued = AppHost.events().last().let { assertEquals(SKCallKeepEvents.DID_LOAD_WITH_EVENTS.getName(), it.name); it.data as ReadableArray }
        val ended = queued.toArrayList().map { it as Map<*, *> }.single { it["name"] == SKCallKeepEvents.PERFORM_END_CALL_ACTION.getName() }
        assertEquals("call-3", (ended["data"] as Map<*, *>)["callUUID"])

        // getInitialEvents returns the queued events the first time and null after that.
        val initial = call("getInitialEvents") as ReadableArray
        assertTrue(initial.toArrayList().any { (it as Map<*, *>)["name"] == SKCallKeepEvents.PERFORM_END_CALL_ACTION.getName() })
        assertNull(call("getInitialEvents"))
    }

    @Test
    fun audioRoutesAndTheProximityLock() {
        val audio = app.getSystemService(AudioManager::class.java)!!
        // Two output devices; with speakerphone on, only the speaker entry carries selected, and
        // the headset entry has no such key.
        shadowOf(audio).setOutputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build(),
            AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()))
        audio.isSpeakerphoneOn = true
        assertEquals(listOf(mapOf("name" to "Speaker", "type" to "Speaker", "selected" to true), mapOf("name" to "Headset", "type" to "Headset")),
            (call("getAudioRoutes") as ReadableArray).toArrayList())
        audio.isSpeakerphoneOn = false

        // Reports the proximity wake lock as supported so the incoming call can take it.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, true)
        selfManagedSetup()
        call("displayIncomingCall", "call-4", "erin", "Erin", false)
        val proximity = ShadowPowerManager.getLatestWakeLock()
        // Displaying the call acquires the proximity lock.
        assertTrue(proximity.isHeld)
        val connection = VoiceConnectionService.getConnection("call-4")!!
        ShadowConnection.telecomReports(connection, false, CallAudioState.ROUTE_EARPIECE)
        idle()
        // The earpiece route is reported to JS as Phone.
        assertEquals("Phone", event(SKCallKeepEvents.DID_CHANGE_AUDIO_ROUTE.getName())["output"])

        // Routing to the speaker resolves true, changes the Telecom route, emits the new output
        // and releases the proximity lock.
        assertEquals(true, call("setAudioRoute", "call-4", "Speaker"))
        assertEquals(CallAudioState.ROUTE_SPEAKER, connection.callAudioState.route)
        assertEquals("Speaker", event(SKCallKeepEvents.DID_CHANGE_AUDIO_ROUTE.getName())["output"])
        assertFalse(proximity.isHeld)
        // Turning the speaker off returns to Phone and takes the lock again.
        call("toggleAudioRouteSpeaker", "call-4", false)
        assertEquals(mapOf("name" to "Phone", "type" to "Phone"), (call("getAudioRoute", "call-4") as ReadableMap).toHashMap())
        assertTrue(proximity.isHeld)

        // An unknown UUID rejects with code SetAudioRoute.
        val noCall = AppHost.await(AppHost.invoke("SKCallKeep", "setAudioRoute", "no-call", "Speaker")!!)
        assertEquals("SetAudioRoute", noCall.code)
        call("endCall", "call-4")
        // Ending the call releases the proximity lock.
        assertFalse(proximity.isHeld)
    }
}
