/*
 * Forwards reads and writes of the Boolean Channel::isHidden under a fixed name.
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

internal object ChannelIsHiddenField : KMutableProperty1<Channel, Boolean> by (Channel::isHidden) {
    override val name: String = "isHidden"
}
