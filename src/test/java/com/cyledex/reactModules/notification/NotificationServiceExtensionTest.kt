/*
 * Exercises the OneSignal notification service extension named in the manifest, on a started host
 * whose pushes are served through MessagePushes. Each push is built as a Received event and handed
 * to a freshly created extension. It is judged by whether the extension called preventDefault, and
 * by what the extender it installs renders on top of OneSignal's own title and body. Channel names
 * come from ChannelsDB or, when a channel is not stored there, from the server. The preview
 * setting, the login state, channel membership and an ongoing call each change the outcome.
 */
package com.cyledex.reactModules.notification

import android.app.Notification
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import com.cyledex.CallUIActivity
import com.cyledex.reactModules.callkeep.CallsStateSingleton
import com.cyledex.reactModules.callkeep.SKCallKeepWatchdog
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton
import com.cyledex.realm.RealmBuilder
import com.cyledex.realm.RealmInstanceConfig
import com.cyledex.realm.schema.channel.Channel
import com.cyledex.testing.AppHost
import com.onesignal.OneSignal
import com.onesignal.core.internal.time.impl.Time
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.onesignal.notifications.internal.Notification as OneSignalNotification

@RunWith(RobolectricTestRunner::class)
class NotificationServiceExtensionTest {
    /**
     * A new MessagePushes is made after AppHost.start in each test and closed after it. Closing
     * ends any recorded call and stops the server, so neither carries over to the next test.
     */
    private lateinit var pushes: MessagePushes
    private val app get() = AppHost.app

    @Before
    fun start() {
        AppHost.start()
        // as the JS side initializes OneSignal at its start
        OneSignal.initWithContext(app, "3f2a1c9e-0000-4000-8000-00000000c1ed")
        pushes = MessagePushes()
    }

    @After
    fun stop() = pushes.close()

    /** A push as OneSignal hands it to the extension: OneSignal's notification built from the push's payload. */
    private class Received(override val context: Context, data: JSONObject, title: String, body: String, id: Int) : INotificationReceivedEvent {
        // The payload nests the push data under custom.a and an "os-" prefixed id under custom.i,
        // next to title and alert. androidNotificationId is set afterwards; the call test reads it
        // back from the recorded call.
        override val notification = OneSignalNotification(
            JSONObject().put("custom", JSONObject().put("i", "os-$id").put("a", data).toString()).put("title", title).put("alert", body), Time()
        ).apply { androidNotificationId = id }
        // Set by preventDefault. Both overloads end here, so a discarding prevent looks the same
        // as a plain one.
        var prevented = false

        override fun preventDefault() {
            prevented = true
        }

        override fun preventDefault(discard: Boolean) = preventDefault()

        /** What OneSignal shows: its own title and body, then the extension's extender. */
        fun shown(): Notification = notification.notificationExtender!!
            .extend(NotificationCompat.Builder(context, "onesignal").setContentTitle(notification.title).setContentText(notification.body)).build()
    }

    /** OneSignal runs the extension the manifest names for each push. */
    private fun push(data: JSONObject, id: Int = 1): Received {
        // Reads the extension class name from the manifest meta-data, so the test runs whatever
        // class the app registers. A missing entry fails at name!!.
        val name = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            .metaData.getString("com.onesignal.NotificationServiceExtension")
        // A new instance is made for each push through its no-argument constructor, so the
        // extension object itself holds nothing from an earlier push.
        val extension = Class.forName(name!!).getDeclaredConstructor().newInstance() as INotificationServiceExtension
        // onNotificationReceived is called directly, and the event is inspected only after it
        // returns. The extension's work must therefore be done by the time this call returns.
        return Received(app, data, "OneSignal title", "OneSignal body", id).also { extension.onNotificationReceived(it) }
    }

    private fun message(channelId: String, messageId: String) = JSONObject().put("channelId", channelId).put("messageId", messageId)

    /**
     * A shown push must not be prevented. Title and text are read from the built Notification's
     * extras, and the text is null when none was set.
     */
    private fun assertShown(title: String, text: String?, received: Received) {
        assertFalse(received.prevented)
        val shown = received.shown()
        assertEquals(title, shown.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString())
        assertEquals(text, shown.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString())
    }

    /**
     * Opens ChannelsDB and returns the stored name, or null when no channel has that id. The realm
     * is closed before the result is returned.
     */
    private fun storedChannelName(id: String): String? =
        RealmBuilder(RealmInstanceConfig.ChannelsDB).build().run { query<Channel>("_id == $0", id).first().find()?.channelName.also { close() } }

    @Test
    fun aMessagePushShowsTheChannelNameAndTheTextDecryptedWithItsKey() {
        val ssk = pushes.newKey()
        val team = pushes.groupChannel("Team", ssk)
        val carol = pushes.id("carol")
        pushes.user(carol, "Carol")

        // not in ChannelsDB yet: fetched from the server, stored, then used; a group prefixes the
        // sender, and markdown markers are dropped
        val bold = JSONObject().put("version", 1).put("borders", JSONObject().put("top", 0).put("left", 0).put("bottom", 0))
            .put("elements", JSONArray().put(JSONObject().put("type", "bold").put("start", 0).put("end", 9).put("styles", JSONObject().put("bold", true))))
        // The bold element spans 0 until 9, which is exactly "**hello**". The shown text keeps
        // neither the asterisks nor any style, and the group sender's name is put in front:
        // "Carol: hello team".
        assertShown("Team", "Carol: hello team", push(message(team, pushes.message(team, carol, ssk, "**hello** team", bold))))
        // The fetch made during the first push wrote the channel into ChannelsDB under its
        // decrypted name.
        assertEquals("Team", storedChannelName(team))
        // A second push on the now stored channel shows the same title and the same sender prefix.
        assertShown("Team", "Carol: from the stored channel", push(message(team, pushes.message(team, carol, ssk, "from the stored channel"))))

        // a direct channel is named after the peer, with no sender prefix
        val directKey = pushes.newKey()
        // The peer is stored in UsersDB along with the direct key, and the server channel is
        // marked isDirect, so the title is the peer's name.
        val direct = pushes.directChannel("Bob", directKey)
        assertShown("Bob", "hi", push(message(direct, pushes.message(direct, "bob", directKey, "hi"))))
    }

    @Test
    fun aMessagePushWithoutAMessageIdShowsTheChannelName() {
        val team = pushes.id("team")
        RealmBuilder(RealmInstanceConfig.ChannelsDB).build().run {
            writeBlocking { copyToRealm(Channel().apply { _id = team; channelName = "Team" }, UpdatePolicy.ALL) }
            close()
        }
        // With only a channelId there is no message text to decrypt. The text falls back to "New
        // Message", and the title comes from the channel written just above.
        assertShown("Team", "New Message", push(JSONObject().put("channelId", team)))
    }

    @Test
    fun aMessageWithANullMarkdownShowsItsText() {
        val ssk = pushes.newKey()
        val team = pushes.groupChannel("Team", ssk)
        val carol = pushes.id("carol")
        pushes.user(carol, "Carol")
        // JSONObject.NULL writes an explicit null markdown into the message JSON, unlike leaving
        // it out; the plain text is still shown.
        assertShown("Team", "Carol: plain", push(message(team, pushes.message(team, carol, ssk, "plain", JSONObject.NULL))))
    }

    @Test
    fun privateContentHidesTheNameAndTextAndNoneKeepsOneSignalsOwn() {
        val ssk = pushes.newKey()
        val team = pushes.groupChannel("Team", ssk)
        val secret = pushes.message(team, "carol", ssk, "secret")
        val settings = SensitiveInfoSingleton.getInstance(app)

        // The setting is stored as the enum ordinal in text form. PrivateContent replaces the
        // title with "New Message" and sets no text at all.
        settings.set("Notifications.previewType", NotificationPreviewType.PrivateContent.ordinal.toString())
        assertShown("New Message", null, push(message(team, secret)))
        // None still installs an extender, but the extender keeps OneSignal's own title and body.
        settings.set("Notifications.previewType", NotificationPreviewType.None.ordinal.toString())
        assertShown("OneSignal title", "OneSignal body", push(message(team, secret)))
    }

    @Test
    fun aChannelIAmNotInOrALoggedOutDeviceShowsNothing() {
        val ssk = pushes.newKey()
        // withMe false leaves out my participant entry and my sealed copy of the channel key.
        val others = pushes.groupChannel("Others", ssk, withMe = false)
        val notMine = push(message(others, pushes.message(others, "carol", ssk, "not for me")))
        // A push for such a channel is prevented, no extender is installed, and the channel is not
        // written to ChannelsDB.
        assertTrue(notMine.prevented)
        assertNull(notMine.notification.notificationExtender)
        assertNull(storedChannelName(others))

        // Only the login token is removed while the user id stays set, and that is enough for the
        // push to be dropped.
        SensitiveInfoSingleton.getInstance(app).delete("Meteor.loginToken")
        val team = pushes.groupChannel("Team", ssk)
        val loggedOut = push(message(team, pushes.message(team, "carol", ssk, "hello")))
        assertTrue(loggedOut.prevented)
        assertNull(loggedOut.notification.notificationExtender)
    }

    @Test
    fun aCallPushShowsTheCallAndASecondCallWhileItRingsIsSuppressed() {
        val team = pushes.id("team")
        RealmBuilder(RealmInstanceConfig.ChannelsDB).build().run {
            writeBlocking { copyToRealm(Channel().apply { _id = team; channelName = "Team" }, UpdatePolicy.ALL) }
            close()
        }

        // A payload with a userId and a channelId is handled as a call. Its id, 21, becomes the
        // recorded call's notification id.
        val call = push(JSONObject().put("userId", "caller").put("channelId", team), id = 21)
        assertShown("Team", "Incoming Call \uD83D\uDCDE", call)
        val shown = call.shown()
        // The call notification carries exactly these two actions, in this order, and uses the
        // call category.
        assertEquals(listOf("Accept", "Decline"), shown.actions.map { it.title.toString() })
        assertEquals(NotificationCompat.CATEGORY_CALL, shown.category)
        // The full-screen intent opens CallUIActivity, and the watchdog service is started
        // alongside it.
        assertEquals(CallUIActivity::class.java.name, shadowOf(shown.fullScreenIntent).savedIntent.component?.className)
        assertEquals(SKCallKeepWatchdog::class.java.name, shadowOf(app).nextStartedService.component?.className)
        // The offer is recorded in CallsStateSingleton, which MessagePushes clears before and
        // after each test.
        assertTrue(CallsStateSingleton.getInstance().hasCallOffer())
        // the app is in the foreground: the call screen opens at once
        val screen = shadowOf(app).nextStartedActivity
        assertEquals("ACTION_SHOW_INCOMING_CALL_UI", screen.action)
        // The caller id is passed through unchanged. The channel id serves as both channel and
        // handle, and the stored channel name becomes the caller name. Video is passed as the
        // string "false", and the UUID is the one the singleton holds.
        assertEquals(mapOf("EXTRA_CALLER_ID" to "caller", "EXTRA_HAS_VIDEO" to "false", "EXTRA_CALL_UUID" to CallsStateSingleton.getInstance().getCallUUID(),
            "EXTRA_CHANNEL_ID" to team, "EXTRA_CALLER_NAME" to "Team", "EXTRA_CALLER_HANDLE" to team), screen.getSerializableExtra("attributeMap"))

        // While the first call is recorded, a second call push is prevented and opens no screen.
        // The recorded call keeps notification id 21.
        val second = push(JSONObject().put("userId", "someone else").put("channelId", team), id = 22)
        assertTrue(second.prevented)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(21, CallsStateSingleton.getInstance().getCall()?.notificationId)
    }
}
