/*
 * Singleton that forwards get and set to Channel::avatarUri, a nullable String, under a fixed
 * name.
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

/**
 * Address of avatar image
 */
internal object ChannelAvatarUriField : KMutableProperty1<Channel, String?> by (Channel::avatarUri) {
    override val name: String = "avatarUri"
}
