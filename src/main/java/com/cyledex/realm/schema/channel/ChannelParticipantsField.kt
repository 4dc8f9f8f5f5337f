package com.cyledex.realm.schema.channel

import io.realm.kotlin.types.RealmList

import kotlin.reflect.KMutableProperty1

internal object ChannelParticipantsField : KMutableProperty1<Channel, RealmList<Blacklisted>> by (Channel::participants) {
    /**
     * Holds the live participants list, so edits go through RealmList itself.
     */
    override val name: String = "participants"
}
