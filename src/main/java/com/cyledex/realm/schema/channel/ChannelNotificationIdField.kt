package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

internal object ChannelNotificationIdField : KMutableProperty1<Channel, String?> by (Channel::notificationId) {
    /**
     * A nullable String, so reads can return null for unset channels.
     */
    override val name: String = "notificationId"
}
