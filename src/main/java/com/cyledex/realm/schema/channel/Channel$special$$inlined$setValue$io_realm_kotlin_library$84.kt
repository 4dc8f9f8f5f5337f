/*
 * Overwrites a dictionary property of a managed realm object with the entries of a RealmAny
 * dictionary. The dictionary under the property key is fetched and emptied. Then every entry of
 * the captured value is put through a RealmAny map operator made from the object's mediator and
 * owner, with the update policy and cache forwarded to putAll.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.channel

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class `Channel$special$$inlined$setValue$io_realm_kotlin_library$84`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val dictionaryPointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Emptying first keeps stale keys from surviving alongside the new entries.
        RealmInterop.realm_dictionary_clear(dictionaryPointer)

        // If value is null or not a RealmAny, the cast throws here, after the dictionary has
        // already been cleared.
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            dictionaryPointer,
            false,
            false
        ).putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache
        )
    }
}
