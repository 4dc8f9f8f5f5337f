/*
 * Forwards reads and writes of the nullable Int Channel::_nLastProcessed under a fixed name.
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

internal object ChannelNLastProcessedField : KMutableProperty1<Channel, Int?> by (Channel::_nLastProcessed) {
    override val name: String = "_nLastProcessed"
}
