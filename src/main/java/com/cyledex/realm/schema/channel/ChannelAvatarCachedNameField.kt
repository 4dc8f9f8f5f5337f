/*
 * Singleton that forwards reads and writes of a Channel's nullable avatarCachedName, reporting a
 * fixed name.
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

/**
 * Channel Avatar cached file name
 */
internal object ChannelAvatarCachedNameField : KMutableProperty1<Channel, String?> by (Channel::avatarCachedName) {
    override val name: String = "avatarCachedName"
}
