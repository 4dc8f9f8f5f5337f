/*
 * Singleton that forwards get and set to Channel::participants, a RealmList of ChannelParticipant,
 * and delegates every property member except name.
 */
package com.cyledex.realm.schema.channel

import com.cyledex.realm.schema.channel.basic.ChannelParticipant
import io.realm.kotlin.types.RealmList

import kotlin.reflect.KMutableProperty1

internal object ChannelParticipantsField : KMutableProperty1<Channel, RealmList<ChannelParticipant>> by (Channel::participants) {
    override val name: String = "participants"
}
