/*
 * Singleton that forwards reads and writes of the Boolean Channel::isAvatarDownloadingFailed under
 * a fixed name.
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

internal object ChannelIsAvatarDownloadingFailedField : KMutableProperty1<Channel, Boolean> by (Channel::isAvatarDownloadingFailed) {
    override val name: String = "isAvatarDownloadingFailed"
}
