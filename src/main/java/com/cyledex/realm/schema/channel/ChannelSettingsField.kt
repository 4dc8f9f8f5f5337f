/*
 * Singleton that forwards get and set to Channel::settings, a nullable ChannelSettings, with only
 * name overridden.
 */
package com.cyledex.realm.schema.channel

import com.cyledex.realm.schema.channel.basic.ChannelSettings

import kotlin.reflect.KMutableProperty1

/**
 * Channel settings
 */
internal object ChannelSettingsField : KMutableProperty1<Channel, ChannelSettings?> by
(Channel::settings) {
    override val name: String = "settings"
}
