/*
 * Checks the shared CallsStateSingleton, which tracks one call and its offer. setCall starts a
 * looping ring tone from the sk_ring resource. callOfferEnded stops and releases that player and
 * cancels the notification whose id the call carries, while keeping the call. callEnded then
 * forgets the call. Robolectric's player shadow is given the ring resource's length so players can
 * start, and a create listener collects every player made.
 */
package com.cyledex.reactModules.callkeep

import android.app.NotificationManager
import android.media.MediaPlayer
import androidx.core.app.NotificationCompat
import com.cyledex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class CallsStateTest {
    @Test
    fun setCallRingsCallOfferEndedStopsAndCancelsCallEndedForgets() {
        val app = RuntimeEnvironment.getApplication()
        // the device can play the ring tone; each player created is kept
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.sk_ring}"), ShadowMediaPlayer.MediaInfo(1000, 0))
        val players = mutableListOf<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        // Notification 21 matches the last argument of the SKCall set below, and callOfferEnded is
        // expected to cancel it.
        notifications.notify(21, NotificationCompat.Builder(app, "calls").setSmallIcon(R.drawable.ic_stat_onesignal_default).build())
        val calls = CallsStateSingleton.getInstance()

        calls.setCall(app, SKCall("call-21", "alice", "channel-21", 21))
        // Exactly one player was created, and it is playing and looping.
        assertTrue(players.single().isPlaying)
        assertTrue(players.single().isLooping)
        assertTrue(calls.hasCallOffer())
        assertEquals("call-21", calls.getCallUUID())

        calls.callOfferEnded(app)
        // END is the shadow's state once the player has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.single()).state)
        assertNull(shadowOf(notifications).getNotification(21))
        assertFalse(calls.hasCallOffer())
        // Ending the offer keeps the call until callEnded.
        assertTrue(calls.hasCall())

        calls.callEnded(app)
        assertFalse(calls.hasCall())
        assertNull(calls.getCallUUID())
    }

    @Test
    fun aSecondSetCallStopsTheFirstRing() {
        val app = RuntimeEnvironment.getApplication()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.sk_ring}"), ShadowMediaPlayer.MediaInfo(1000, 0))
        val players = mutableListOf<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val calls = CallsStateSingleton.getInstance()

        calls.setCall(app, SKCall("call-22", "alice", "channel-22", 22))
        // The second call creates a second player, so the first ring has to stop here.
        calls.setCall(app, SKCall("call-23", "bob", "channel-23", 23))
        calls.callEnded(app)
        assertEquals(2, players.size)
        // Neither player is left started after callEnded.
        assertTrue(players.none { shadowOf(it).state == ShadowMediaPlayer.State.STARTED })
    }
}
