package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

internal object ChannelOwnerField : KMutableProperty1<Channel, String> by (Channel::owner) {
    /**
     * Non-null String; overridenOwner is a separate property with its own field.
     */
    override val name: String = "owner"
}
