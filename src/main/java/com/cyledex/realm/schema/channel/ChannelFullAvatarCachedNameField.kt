package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

/**
 * Channel Full Avatar cached file name
 */
internal object ChannelFullAvatarCachedNameField : KMutableProperty1<Channel, String?> by (Channel::fullAvatarCachedName) {
    /**
     * Separate from avatarCachedName; it maps to Channel::fullAvatarCachedName.
     */
    override val name: String = "fullAvatarCachedName"
}
