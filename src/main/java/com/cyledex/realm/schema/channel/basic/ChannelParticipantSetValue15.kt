/*
 * Replaces a list property of a ChannelParticipant with the elements of the RealmAny given at
 * construction. The native list for the key is fetched and cleared. A RealmAny list operator then
 * inserts the elements from index 0, using the caller's update policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.channel.basic

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.RealmAny

internal class ChannelParticipantSetValue15(private val obj: RealmObjectReference<com.cyledex.realm.schema.channel.basic.ChannelParticipant>, private val key: PropertyKey, private val value: kotlin.Any?, private val updatePolicy: io.realm.kotlin.UpdatePolicy, private val cache: MutableMap<io.realm.kotlin.types.BaseRealmObject, io.realm.kotlin.internal.RealmObjectReference<out io.realm.kotlin.types.BaseRealmObject>>): (RealmAny) -> kotlin.Any? {
    override fun invoke(realmValue: RealmAny): kotlin.Any? {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing first means the list ends up with only the inserted elements.
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // Returns what insertAll returns; a captured value that is not a RealmAny makes the cast
        // throw.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
