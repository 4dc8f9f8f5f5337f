/*
 * Forwards reads and writes of Channel::_id under the fixed name "_id".
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

internal object ChannelIdField : KMutableProperty1<Channel, String> by (Channel::_id) {
    override val name: String = "_id"
}
