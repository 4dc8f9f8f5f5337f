/*
 * Singleton that forwards get and set to Channel::notificationsSettings, a nullable
 * ChannelNotificationsSettings. Every other KMutableProperty1 member comes from that reference,
 * and only name is overridden.
 */
package com.cyledex.realm.schema.channel

import com.cyledex.realm.schema.channel.basic.ChannelNotificationsSettings

import kotlin.reflect.KMutableProperty1

/**
 * Channel notifications settings
 */
internal object ChannelNotificationsSettingsField : KMutableProperty1<Channel, ChannelNotificationsSettings?> by (Channel::notificationsSettings) {
    override val name: String = "notificationsSettings"
}
