/*
 * Wraps the write of one ChannelParticipant property as a function: object reference and key are
 * fixed at construction, and each call stores the given RealmValue under that key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.channel.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

internal class ChannelParticipantSetValue13(private val obj: RealmObjectReference<com.cyledex.realm.schema.channel.basic.ChannelParticipant>, private val key: PropertyKey): (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
