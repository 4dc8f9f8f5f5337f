/*
 * Tests the call watchdog service and its worker under Robolectric against an in-process app
 * server that records each poll for a call offer. The first test runs the service while a second
 * thread removes the offer from the server. It then checks that the notification is cancelled, the
 * call state is cleared and one invalidation broadcast arrives both locally and on the context. It
 * then closes the server to check that WorkManager re-enqueues the work. The second test covers a
 * withdrawn offer with no login token stored, and the third calls the worker directly and stops it
 * mid-poll.
 */
package com.cyledex.reactModules.callkeep

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestWorkerBuilder
import androidx.work.workDataOf
import appserver.AppServer
import com.cyledex.R
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton
import com.cyledex.testing.AppHost
import com.cyledex.utils.config.SKServerConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SKCallKeepWatchdogTest {
    @Test
    fun theWithdrawnOfferEndsTheRingingAndIsBroadcastA504IsAskedAgainAndNoServerIsRetried() {
        AppHost.start()
        val app = AppHost.app
        val server = AppServer.start()
        SKServerConfig.getInstance().serverUrl = server.httpUrl()
        val store = server.store()
        store.addLoginToken("token-me", "me")
        SensitiveInfoSingleton.getInstance(app).apply { setLoginToken("token-me"); setUserId("me") }
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        // Notification 41 matches the "notificationId" extra below, so its absence afterwards
        // shows that the watchdog cancelled it.
        notifications.notify(41, NotificationCompat.Builder(app, "calls").setSmallIcon(R.drawable.ic_stat_onesignal_default).build())
        // The call must be set before the service starts so that hasCallOffer is true, and the
        // later assertFalse shows it was cleared.
        CallsStateSingleton.getInstance().setCall(app, SKCall("call-41", "alice", "channel-41", 41))
        val local = mutableListOf<Intent>()
        val systemWide = mutableListOf<Intent>()
        // Each channel collects into its own list, so single() below requires exactly one
        // broadcast per channel, not one in total.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver(local), IntentFilter("ACTION_ON_CALL_INVALIDATED"))
        app.registerReceiver(receiver(systemWide), IntentFilter("ACTION_ON_CALL_INVALIDATED"), Context.RECEIVER_NOT_EXPORTED)

        // the first poll times out at the server (504); the caller withdraws the offer during the second
        store.putOffer("call-41", "alice", "me", "channel-41")
        store.setOfferPollTimeout(200)
        // The 10 s deadline keeps the thread from spinning forever if the watchdog never polls
        // twice; the offer is then removed anyway and the size check below fails.
        val withdraw = thread {
            val end = System.currentTimeMillis() + 10_000
            while (store.offerPolls().size < 2 && System.currentTimeMillis() < end) Thread.sleep(20)
            store.removeOffer("call-41")
        }
        val watch = Intent(app, SKCallKeepWatchdog::class.java)
            .putExtra("EXTRA_CALLER_ID", "alice").putExtra("EXTRA_CALL_UUID", "call-41").putExtra("notificationId", 41)
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1; the work it enqueues
        // is found later by its tag.
        Robolectric.buildService(SKCallKeepWatchdog::class.java, watch).create().startCommand(0, 1)
        // Joining first guarantees that the offer is gone before idling the main looper, which
        // delivers anything posted to the main thread, including the local broadcast.
        withdraw.join()
        shadowOf(Looper.getMainLooper()).idle()

        // The recorded body names the signed-in user from the login token and the caller from
        // EXTRA_CALLER_ID, compared as JSON text in this key order.
        assertEquals("""{"currentUserId":"me","offerFromUserId":"alice"}""", store.offerPolls()[0].toString())
        assertTrue(store.offerPolls().size >= 2)
        // single() also requires exactly one work item under the worker's tag at this point.
        assertEquals(WorkInfo.State.SUCCEEDED, works(app).single().state)
        assertEquals(null, shadowOf(notifications).getNotification(41))
        assertFalse(CallsStateSingleton.getInstance().hasCallOffer())
        assertEquals("call-41", local.single().getStringExtra("EXTRA_CALL_UUID"))
        assertEquals("call-41", systemWide.single().getStringExtra("EXTRA_CALL_UUID"))

        // no server: WorkManager is asked to try again later, and the notification stays
        server.close()
        notifications.notify(42, NotificationCompat.Builder(app, "calls").setSmallIcon(R.drawable.ic_stat_onesignal_default).build())
        // The copy of the watch intent changes only notificationId, so caller and call id stay the
        // same.
        Robolectric.buildService(SKCallKeepWatchdog::class.java, Intent(watch).putExtra("notificationId", 42)).create().startCommand(0, 2)
        // The succeeded work from the first run is still listed under the tag, so the new attempt
        // is the one whose state is not SUCCEEDED.
        val retried = works(app).single { it.state != WorkInfo.State.SUCCEEDED }
        assertEquals(WorkInfo.State.ENQUEUED, retried.state)
        // ENQUEUED with one run attempt means the only attempt ended in a retry rather than
        // success or failure.
        assertEquals(1, retried.runAttemptCount)
        assertNotNull(shadowOf(notifications).getNotification(42))
    }

    @Test
    fun withNoLoginTokenTheWithdrawnOfferStillEndsTheRinging() {
        AppHost.start()
        val app = AppHost.app
        val server = AppServer.start()
        SKServerConfig.getInstance().serverUrl = server.httpUrl()
        // With the token deleted, and none added to the server store, the watchdog runs without
        // credentials.
        SensitiveInfoSingleton.getInstance(app).delete("Meteor.loginToken")
        CallsStateSingleton.getInstance().setCall(app, SKCall("call-43", "alice", "channel-43", 43))
        val local = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver(local), IntentFilter("ACTION_ON_CALL_INVALIDATED"))

        val watch = Intent(app, SKCallKeepWatchdog::class.java)
            .putExtra("EXTRA_CALLER_ID", "alice").putExtra("EXTRA_CALL_UUID", "call-43").putExtra("notificationId", 43)
        Robolectric.buildService(SKCallKeepWatchdog::class.java, watch).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        server.close()

        assertFalse(CallsStateSingleton.getInstance().hasCallOffer())
        assertEquals("call-43", local.single().getStringExtra("EXTRA_CALL_UUID"))
    }

    @Test
    fun aStoppedWorkerNoLongerAsksAgainForAnOfferThatStands() {
        AppHost.start()
        val app = AppHost.app
        val server = AppServer.start()
        SKServerConfig.getInstance().serverUrl = server.httpUrl()
        val store = server.store()
        store.addLoginToken("token-me", "me")
        SensitiveInfoSingleton.getInstance(app).apply { setLoginToken("token-me"); setUserId("me") }
        store.putOffer("call-44", "alice", "me", "channel-44")
        // A 20 ms poll timeout makes polls repeat quickly, so two arrive soon even though the
        // offer stays in place.
        store.setOfferPollTimeout(20)
        val input = workDataOf("EXTRA_CALLER_ID" to "alice", "EXTRA_CALL_UUID" to "call-44", "notificationId" to 44)
        // doWork is called directly below and blocks the test thread until it returns.
        val worker = TestWorkerBuilder<SKCallKeepWorker>(app, Executors.newSingleThreadExecutor(), input).build()
        var pollsWhenStopped = 0
        val stop = thread {
            val end = System.currentTimeMillis() + 10_000
            while (store.offerPolls().size < 2 && System.currentTimeMillis() < end) Thread.sleep(20)
            pollsWhenStopped = store.offerPolls().size
            worker.stop(WorkInfo.STOP_REASON_CANCELLED_BY_APP) // as WorkManager does when the work is cancelled or overruns
            // The 1 s pause gives a worker that ignored the stop time to poll again, and closing
            // the server afterwards makes any further poll fail, so doWork can return.
            Thread.sleep(1_000)
            server.close()
        }
        worker.doWork()
        stop.join()

        assertTrue(pollsWhenStopped >= 2)
        // One extra poll is allowed for a request already in flight when stop was called.
        assertTrue(store.offerPolls().size <= pollsWhenStopped + 1)
    }

    /**
     * get() blocks on the future until WorkManager lists the work tagged with the worker's class
     * name.
     */
    private fun works(app: Context) = WorkManager.getInstance(app).getWorkInfosByTag(SKCallKeepWorker::class.java.name).get()

    private fun receiver(into: MutableList<Intent>) = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            into += intent
        }
    }
}
