/*
 * Singleton that forwards get and set to Channel::draftMessage, a nullable DraftMessage, under a
 * fixed name.
 */
package com.cyledex.realm.schema.channel

import com.cyledex.realm.schema.channel.draft.DraftMessage

import kotlin.reflect.KMutableProperty1

/**
 * Draft Message
 */
internal object ChannelDraftMessageField : KMutableProperty1<Channel, DraftMessage?> by (Channel::draftMessage) {
    override val name: String = "draftMessage"
}
