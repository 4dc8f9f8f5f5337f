/*
 * Forwards reads and writes of Channel::descriptionField, and its name returns that same literal.
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

internal object ChannelDescriptionField : KMutableProperty1<Channel, String> by (Channel::descriptionField) {
    override val name: String = "descriptionField"
}
