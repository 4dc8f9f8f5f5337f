/*
 * Drives the push receiver end to end: it sends the app the broadcast a push delivers and checks
 * the notifications and activities that follow. MessagePushes supplies each test's keys, channels,
 * users, messages and server, and is closed after every test. A message push is shown with the
 * stored channel's name and the decrypted text, ignoring the push's own title and message. It is
 * dropped for a channel the device user is not in. A call push rings with a full-screen call
 * screen and blocks a second call while the first is still ringing.
 */
package com.cyledex.pushy

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.cyledex.CallUIActivity
import com.cyledex.MainActivity
import com.cyledex.R
import com.cyledex.reactModules.callkeep.CallsStateSingleton
import com.cyledex.reactModules.notification.MessagePushes
import com.cyledex.realm.RealmBuilder
import com.cyledex.realm.RealmInstanceConfig
import com.cyledex.realm.schema.channel.Channel
import com.cyledex.realm.schema.user.User
import com.cyledex.realm.schema.user.basic.UserProfile
import com.cyledex.testing.AppHost
import io.realm.kotlin.UpdatePolicy
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushyReceiverTest {
    private lateinit var pushes: MessagePushes
    private val app get() = AppHost.app
    /**
     * A getter, so each access reads the shadow of the notification manager of the application
     * current at that moment.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun start() {
        AppHost.start()
        pushes = MessagePushes()
    }

    @After
    fun stop() = pushes.close()

    /** Pushy delivers a push's data as string extras of a "pushy.me" broadcast to the app. */
    private fun push(vararg data: Pair<String, String>) {
        // setPackage makes the broadcast explicit to this app, so only its own receiver for the
        // action gets it.
        app.sendBroadcast(Intent("pushy.me").setPackage(app.packageName).apply { data.forEach { (k, v) -> putExtra(k, v) } })
        // Idling the main looper lets the receiver run and post before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aMessagePushIsShownOnThePushyChannelWithTheChannelNameAndDecryptedText() {
        val ssk = pushes.newKey()
        val team = pushes.groupChannel("Team", ssk)
        val carol = pushes.id("carol")
        pushes.user(carol, "Carol")

        // The push carries only ids; the title and message extras are added to show they are not
        // what the notification displays.
        push("channelId" to team, "messageId" to pushes.message(team, carol, ssk, "hello team"), "title" to "Pushy title", "message" to "Pushy message")

        val shown = notifications.allNotifications.single()
        assertEquals(PushyReceiver.NOTIFICATION_CHANNEL_ID, shown.channelId)
        // The title comes from the stored channel name, not from the push's title extra.
        assertEquals("Team", shown.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString())
        // The text is the sender's name, a colon and the message decrypted with the key from
        // newKey.
        assertEquals("Carol: hello team", shown.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString())
        // savedIntent is the Intent the PendingIntent wraps, so its target and extras can be
        // checked.
        val open = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component?.className)
        // A tap hands MainActivity the push payload as JSON under _pushyNotificationPayload, whose
        // channelId names the conversation.
        assertEquals(team, JSONObject(open.getStringExtra("_pushyNotificationPayload")!!).getString("channelId"))
        // Posting must also have created the notification channel it posts on.
        assertTrue(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel(PushyReceiver.NOTIFICATION_CHANNEL_ID) != null)

        // a channel I am not in drops the push
        val others = pushes.groupChannel("Others", ssk, withMe = false)
        push("channelId" to others, "messageId" to pushes.message(others, carol, ssk, "not for me"))
        // The count stays at one: a message in a channel without the device user posts nothing.
        assertEquals(1, notifications.allNotifications.size)
    }

    @Test
    fun aCallPushRingsWithTheCallScreenAndASecondCallWhileItRingsIsDropped() {
        val team = pushes.id("team")
        RealmBuilder(RealmInstanceConfig.ChannelsDB).build().run {
            writeBlocking { copyToRealm(Channel().apply { _id = team; channelName = "Team" }, UpdatePolicy.ALL) }
            close()
        }

        // A push with userId and no messageId is handled as a call offer from that user.
        push("userId" to "caller", "channelId" to team)

        val shown = notifications.allNotifications.single()
        assertEquals(PushyReceiver.NOTIFICATION_CHANNEL_ID, shown.channelId)
        assertEquals("Team", shown.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString())
        assertEquals(listOf("Accept", "Decline"), shown.actions.map { it.title.toString() })
        // The full-screen intent targets the call screen, and the receiver also starts
        // CallUIActivity at once, as checked next.
        assertEquals(CallUIActivity::class.java.name, shadowOf(shown.fullScreenIntent).savedIntent.component?.className)
        val screen = shadowOf(app).nextStartedActivity
        assertEquals(CallUIActivity::class.java.name, screen.component?.className)
        // The channel id reaches the call screen inside a serializable map extra named
        // attributeMap.
        assertEquals(team, (screen.getSerializableExtra("attributeMap") as Map<*, *>)["EXTRA_CHANNEL_ID"])
        // The offer stays recorded in the process-wide call state while it rings.
        assertTrue(CallsStateSingleton.getInstance().hasCallOffer())
        // the watchdog work asked the server whether the caller withdrew the offer
        assertEquals("caller", pushes.server.store().offerPolls().single().getString("offerFromUserId"))

        push("userId" to "someone else", "channelId" to team)
        // While that offer rings, another caller's push posts no notification and, below, starts
        // no activity.
        assertEquals(1, notifications.allNotifications.size)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aCallPushFromACallerWithNoStoredChannelRingsAndTheScreenShowsTheCallersProfile() {
        val dave = pushes.id("dave")
        RealmBuilder(RealmInstanceConfig.UsersDB).build().run {
            writeBlocking {
                copyToRealm(User().apply { _id = dave; profile = UserProfile().apply { names = "Dave Doe"; firstName = "Dave"; lastName = "Doe" } }, UpdatePolicy.ALL)
            }
            close()
        }

        // There is no channelId here: the receiver must still ring, and the name comes from the
        // user stored under the caller's id.
        push("userId" to dave)

        val shown = notifications.allNotifications.single()
        assertEquals(PushyReceiver.NOTIFICATION_CHANNEL_ID, shown.channelId)
        assertEquals(listOf("Accept", "Decline"), shown.actions.map { it.title.toString() })
        val screen = shadowOf(app).nextStartedActivity
        assertEquals(CallUIActivity::class.java.name, screen.component?.className)
        // The captured Intent is replayed into a real CallUIActivity so that its layout can be
        // read.
        val shownScreen = Robolectric.buildActivity(CallUIActivity::class.java, screen).setup().get()
        // The label shows the profile's names field, since no channel is stored for this caller.
        assertEquals("Dave Doe", shownScreen.findViewById<TextView>(R.id.userNameTextView)!!.text.toString())
    }
}
