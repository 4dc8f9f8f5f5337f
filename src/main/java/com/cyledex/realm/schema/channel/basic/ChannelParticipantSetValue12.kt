/*
 * Replaces a dictionary property of a ChannelParticipant with the entries of the RealmAny captured
 * at construction. The native dictionary is obtained for the key and cleared. The entries are then
 * put through a RealmAny map operator, which receives the update policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.channel.basic

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.RealmAny

internal class ChannelParticipantSetValue12(private val obj: RealmObjectReference<com.cyledex.realm.schema.channel.basic.ChannelParticipant>, private val key: PropertyKey, private val value: kotlin.Any?, private val updatePolicy: io.realm.kotlin.UpdatePolicy, private val cache: MutableMap<io.realm.kotlin.types.BaseRealmObject, io.realm.kotlin.internal.RealmObjectReference<out io.realm.kotlin.types.BaseRealmObject>>): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        RealmInterop.realm_dictionary_clear(nativePointer)
        // Clearing beforehand leaves only the new entries; a captured value that is not a RealmAny
        // makes the cast throw before anything is put.
        realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
