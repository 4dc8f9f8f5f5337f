package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

internal object ChannelNotificationIdField : KMutableProperty1<Channel, String> by (Channel::notificationId) {
    /**
     * A non-null String; unset channels read as an empty string.
     */
    override val name: String = "notificationId"
}
