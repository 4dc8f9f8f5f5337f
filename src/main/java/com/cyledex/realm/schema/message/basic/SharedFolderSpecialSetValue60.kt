/*
 * Replaces every entry of a dictionary property on a managed object with the entries of the
 * captured RealmAny dictionary: it clears the old map first, then copies the new one in.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class `SharedFolder$special$$inlined$setValue$io_realm_kotlin_library$60`(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {


    override fun invoke(realmValue: RealmAny) {
        val nativePointer: NativePointer<RealmMapT>  = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first means keys missing from the new dictionary do not survive; a stored map
        // {a, b} set to {b} ends as {b}.
        RealmInterop.realm_dictionary_clear(nativePointer)
        // Entries go in through putAll, so nested objects follow updatePolicy and share the cache;
        // a value that is not a RealmAny fails the cast.
        realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
