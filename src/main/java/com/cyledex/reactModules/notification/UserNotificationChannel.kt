/*
 * Lists user notification channels, each with its string channel id.
 */
package com.cyledex.reactModules.notification

enum class UserNotificationChannel(val id: String) {
    MESSAGES("Messages")
}
