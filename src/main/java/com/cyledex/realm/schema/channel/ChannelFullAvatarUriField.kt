/*
 * Singleton that forwards get and set to Channel::fullAvatarUri, a nullable String, under a fixed
 * name.
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

/**
 * Address of full avatar image
 */
internal object ChannelFullAvatarUriField : KMutableProperty1<Channel, String?> by (Channel::fullAvatarUri) {
    override val name: String = "fullAvatarUri"
}
