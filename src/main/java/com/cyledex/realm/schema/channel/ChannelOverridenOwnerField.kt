/*
 * Forwards reads and writes of the nullable String Channel::overridenOwner under a fixed name.
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

internal object ChannelOverridenOwnerField : KMutableProperty1<Channel, String?> by (Channel::overridenOwner) {
    override val name: String = "overridenOwner"
}
