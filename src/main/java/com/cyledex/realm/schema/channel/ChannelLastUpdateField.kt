/*
 * Singleton that forwards get and set to Channel::lastUpdate, which is held as an Int, under a
 * fixed name.
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

/**
 * Last update timestamp
 */
internal object ChannelLastUpdateField : KMutableProperty1<Channel, Int> by (Channel::lastUpdate) {
    override val name: String = "lastUpdate"
}
