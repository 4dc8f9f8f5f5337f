/*
 * Robolectric tests of the incoming-call screen against a local AppServer. show() stores a ringing
 * offer on the server and in CallsStateSingleton, then opens CallUIActivity as the call
 * notification would. The tests check the shown name and initials, the decline and answer paths,
 * and that the screen closes only when its own offer is withdrawn. start() points the app at the
 * server and logs in as "me"; stop() removes the offer, waits for the offer-polling workers to
 * finish and closes the server. Records the screen reads are written to real Realm files through
 * save().
 */
package com.cyledex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import appserver.AppServer
import com.cyledex.reactModules.callkeep.CallsStateSingleton
import com.cyledex.reactModules.callkeep.SKCall
import com.cyledex.reactModules.callkeep.SKCallKeepDeclineService
import com.cyledex.reactModules.callkeep.SKCallKeepWorker
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton
import com.cyledex.realm.RealmBuilder
import com.cyledex.realm.RealmInstanceConfig
import com.cyledex.realm.schema.channel.Channel
import com.cyledex.realm.schema.user.User
import com.cyledex.realm.schema.user.basic.UserProfile
import com.cyledex.testing.TestAndroidKeyStore
import com.cyledex.utils.config.SKServerConfig
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.types.RealmObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallUIActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication
    private lateinit var server: AppServer
    private var offer = ""

    @Before
    fun start() {
        // assumeTrue turns a false check into a skipped test, not a failure. stop() then returns
        // early, since server was never set.
        assumeTrue("Realm Kotlin's JVM native library exists for Linux x86_64 only", System.getProperty("os.arch") in setOf("amd64", "x86_64"))
        TestAndroidKeyStore.install()
        // as on a device, the offer watchdog runs in the background while the screen shows
        WorkManagerTestInitHelper.initializeTestWorkManager(app, WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS)
        // The server URL, login token and user id are all set before any show(), because the
        // screen's offer polls and the decline service call the server as "me".
        server = AppServer.start()
        SKServerConfig.getInstance().serverUrl = server.httpUrl()
        server.store().addLoginToken("token-me", "me")
        SensitiveInfoSingleton.getInstance(app).apply { setLoginToken("token-me"); setUserId("me") }
    }

    @After
    fun stop() {
        // Guard for tests skipped by the assumption in start(): without a server there is nothing
        // to clean up.
        if (!::server.isInitialized) return
        // The offer is removed first so polling can end. The loop then waits up to 10_000 ms,
        // checking every 20 ms, for every worker tagged with SKCallKeepWorker's class name to
        // finish before the server closes.
        server.store().removeOffer(offer)
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end &&
            !WorkManager.getInstance(app).getWorkInfosByTag(SKCallKeepWorker::class.java.name).get().all { it.state.isFinished }) Thread.sleep(20)
        server.close()
    }

    /**
     * Opens the chosen database and writes the record with UpdatePolicy.ALL, so a row with the
     * same primary key is replaced, then closes it. Each call opens and closes its own instance.
     */
    private fun save(config: RealmInstanceConfig, record: RealmObject) =
        RealmBuilder(config).build().run { writeBlocking { copyToRealm(record, UpdatePolicy.ALL) }; close() }

    /** The screen as the call notification opens it, for a ringing offer from caller. */
    private fun show(uuid: String, caller: String, channel: String?): CallUIActivity {
        // Remembered so stop() removes this offer from the server.
        offer = uuid
        server.store().putOffer(uuid, caller, "me", channel)
        // The offer is put both on the server and in the local call state, with notification id 7
        // matching the intent's extra.
        CallsStateSingleton.getInstance().setCall(app, SKCall(uuid, caller, channel, 7))
        // EXTRA_CHANNEL_ID is null for a direct call, and EXTRA_HAS_VIDEO is passed as text, not a
        // Boolean.
        val attributes = hashMapOf("EXTRA_CALL_UUID" to uuid, "EXTRA_CALLER_ID" to caller, "EXTRA_CHANNEL_ID" to channel, "EXTRA_HAS_VIDEO" to "false")
        val intent = Intent(app, CallUIActivity::class.java).setAction("ACTION_SHOW_INCOMING_CALL_UI")
            .putExtra("attributeMap", attributes).putExtra("notificationId", 7)
        // setup() runs the full create-to-visible sequence, so the screen has filled its views
        // before the test reads them.
        return Robolectric.buildActivity(CallUIActivity::class.java, intent).setup().get()
    }

    /**
     * The !! turns a missing view into a test failure.
     */
    private fun CallUIActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Alternates draining the main looper with 20 ms sleeps so background work, such as server
     * polls and workers, can post results. It gives up after 10 s without failing and leaves the
     * failure to the caller's assertion.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aChannelCallShowsTheChannelAndTheCallersAvatarAndDeclineTellsTheServer() {
        // The channel record supplies the title. The user record gives the caller an avatar file
        // name, which empties the initials view even though the file is absent.
        save(RealmInstanceConfig.ChannelsDB, Channel().apply { _id = "channel-7"; isDirect = true; channelName = "Ada Lovelace" })
        save(RealmInstanceConfig.UsersDB, User().apply { _id = "alice"; profile = UserProfile().apply { avatarCachedName = "alice.png" } })
        val ended = mutableListOf<Intent>()
        // Catches the ACTION_END_CALL broadcast the decline path sends once the server has been
        // told.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { ended += intent }
        }, IntentFilter("ACTION_END_CALL"))

        val screen = show("call-7", "alice", "channel-7")
        assertEquals("Ada Lovelace", screen.text(R.id.userNameTextView))
        // the caller's avatar (the file is not there: decoding one needs java.io opened to Robolectric) instead of initials
        assertEquals("", screen.text(R.id.userAvatarLetters))
        // Waits for the screen's first poll, which carries the caller as offerFromUserId.
        idleUntil { server.store().offerPolls().isNotEmpty() }
        assertEquals("alice", server.store().offerPolls().single().getString("offerFromUserId"))

        screen.findViewById<TextView>(R.id.decline_button)!!.performClick()
        // Decline finishes the screen and clears the call state at once; the server is told later
        // by SKCallKeepDeclineService.
        assertTrue(screen.isFinishing)
        assertFalse(CallsStateSingleton.getInstance().hasCall())
        val decline = shadowOf(app).nextStartedService
        assertEquals(SKCallKeepDeclineService::class.java.name, decline.component?.className)
        // Robolectric does not run started services by itself, so the test takes the started
        // intent and runs the service with it; startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(SKCallKeepDeclineService::class.java, decline).create().startCommand(0, 1)
        idleUntil { server.store().endedCalls().isNotEmpty() && ended.isNotEmpty() }
        // The server records the caller, the channel and "me" as the one who ended it, in this key
        // order.
        assertEquals("""{"userId":"alice","channelId":"channel-7","byUserId":"me"}""", server.store().endedCalls().single().toString())
        // The end broadcast carries the same attribute map, channel id included.
        @Suppress("UNCHECKED_CAST")
        assertEquals("channel-7", (ended.single().getSerializableExtra("attributeMap") as Map<String, String>)["EXTRA_CHANNEL_ID"])
    }

    @Test
    fun aDirectCallShowsTheCallersNameAndInitialsAndAnswerOpensTheApp() {
        // With no channel, the title comes from names and the initials from the first letters of
        // the first and last names, two letters here.
        save(RealmInstanceConfig.UsersDB, User().apply { _id = "bob"; profile = UserProfile().apply { names = "Bob Builder"; firstName = "Bob"; lastName = "Builder" } })

        val screen = show("call-8", "bob", null)
        assertEquals("Bob Builder", screen.text(R.id.userNameTextView))
        assertEquals("BB", screen.text(R.id.userAvatarLetters))
        assertEquals("Answer", screen.text(R.id.answer_button))

        screen.findViewById<TextView>(R.id.answer_button)!!.performClick()
        assertTrue(screen.isFinishing)
        // Answering drops the ringing offer before handing the call to MainActivity.
        assertFalse(CallsStateSingleton.getInstance().hasCallOffer())
        val answer = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, answer.component?.className)
        // MainActivity receives ACTION_ANSWER_CALL_INTENT with the same attribute map, checked
        // through its call UUID.
        assertEquals("ACTION_ANSWER_CALL_INTENT", answer.action)
        @Suppress("UNCHECKED_CAST")
        assertEquals("call-8", (answer.getSerializableExtra("attributeMap") as Map<String, String>)["EXTRA_CALL_UUID"])
    }

    @Test
    fun aCallerWithAnEmptyLastNameShowsTheFirstInitialOnly() {
        // An empty lastName adds no letter, so a single first name yields one initial.
        save(RealmInstanceConfig.UsersDB, User().apply { _id = "cher"; profile = UserProfile().apply { names = "Cher"; firstName = "Cher"; lastName = "" } })

        val screen = show("call-10", "cher", null)
        assertEquals("Cher", screen.text(R.id.userNameTextView))
        assertEquals("C", screen.text(R.id.userAvatarLetters))
    }

    @Test
    fun theScreenClosesWhenItsOfferIsWithdrawnOnly() {
        // No user record is saved for this caller; the test only concerns closing.
        val screen = show("call-9", "carol", null)
        // An invalidation for a different call UUID must leave this screen open.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("ACTION_ON_CALL_INVALIDATED").putExtra("EXTRA_CALL_UUID", "call-other"))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.isFinishing)

        idleUntil { server.store().offerPolls().isNotEmpty() }
        // The offer is removed only after the first poll, so a later poll finds it gone, closes
        // the screen and clears the call state.
        server.store().removeOffer("call-9")
        idleUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertFalse(CallsStateSingleton.getInstance().hasCall())
    }
}
