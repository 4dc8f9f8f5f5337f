/*
 * Checks that EventLogger.logToSentry captures one event with its message, tags and user, and that
 * a message captured afterwards carries none of them; beforeSend gathers events in capture order,
 * and the After hook closes Sentry between tests.
 */
package com.example.EventLogger

import io.sentry.Sentry
import io.sentry.SentryEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EventLoggerTest {
    private val sent = mutableListOf<SentryEvent>()

    @After
    fun close() = Sentry.close()

    @Test
    fun anImportantEventIsCapturedWithItsTagsWhichDoNotOutliveIt() {
        // Sentry as JS initializes it, with every event kept in memory instead of sent
        Sentry.init { options ->
            options.dsn = "https://key@127.0.0.1/1"
            // Returning null drops each event once it is recorded.
            options.setBeforeSend { event, _ -> sent += event; null }
        }

        EventLogger.logToSentry("call dropped", "user-1", "order-9")
        Sentry.captureMessage("later")

        // Destructuring throws if fewer than two events arrived.
        val (event, later) = sent
        assertEquals("Important Event: call dropped", event.throwable?.message)
        assertEquals(mapOf("event_type" to "important_event", "user_id" to "user-1", "order_id" to "order-9"), event.tags)
        assertEquals("user-1", event.user?.id)
        // takeIf folds null and empty tags into one null.
        assertEquals(null, later.tags?.takeIf { it.isNotEmpty() })
        assertNull(later.user?.id)
    }
}
