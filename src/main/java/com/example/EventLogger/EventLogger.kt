package com.example.EventLogger

import io.sentry.Sentry
import io.sentry.protocol.User

class EventLogger {

    class LoggedEventException(message: String) : Exception(message)

    companion object {

        /**
         * Logs an important event to Sentry.
         *
         * @param eventDescription Описание важного события
         * @param userId Опциональный ID пользователя для контекста
         * @param orderId Опциональный ID заказа для контекста
         */
        fun logToSentry(
            eventDescription: String,
            userId: String? = null,
            orderId: String? = null
        ) {
            // Wrapping the description in an exception makes Sentry record it as an error event.
            val exception = LoggedEventException("Important Event: $eventDescription")

            Sentry.setTag("event_type", "important_event")
            userId?.let { Sentry.setTag("user_id", it) }
            orderId?.let { Sentry.setTag("order_id", it) }

            userId?.let {
                val user = User().apply { id = it }
                Sentry.setUser(user)
            }

            // Tags and user must be set before this call, because the captured event takes them
            // from the current scope.
            Sentry.captureException(exception)

            // Cleared right after capture so later events don't carry this event's tags or user.
            userId?.let { Sentry.removeTag("user_id") }
            orderId?.let { Sentry.removeTag("order_id") }
            Sentry.removeTag("event_type")
            userId?.let { Sentry.setUser(null) }

            println("Logged to Sentry: ${exception.message}")
        }
    }
}
