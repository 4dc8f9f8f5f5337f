/*
 * Singleton that forwards get and set to the Int Channel::revision under the fixed name
 * "revision".
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

/**
 * Last update revision
 */
internal object ChannelRevisionField : KMutableProperty1<Channel, Int> by (Channel::revision) {
    override val name: String = "revision"
}
