/*
 * Rewrites one dictionary-typed property of a managed object: realm_set_dictionary gets the native
 * map for the key, realm_dictionary_clear empties it, and a RealmAny map operator puts the new
 * entries.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class `File$special$$inlined$setValue$io_realm_kotlin_library$72`(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // Replace the stored dictionary with the entries of the new value
        val valueDictionaryPtr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(
            obj.objectPointer,
            PropertyKey(key)
        )
        // Clearing first drops keys absent from the new value, so old {a, b} with new {b, c} ends
        // as {b, c}.
        RealmInterop.realm_dictionary_clear(valueDictionaryPtr)
        // putAll copies every entry of value with updatePolicy and cache; a null value fails at !!
        // after the clear has already run.
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            valueDictionaryPtr,
            false,
            false,
        ).putAll((value as RealmAny?)!!.asDictionary(), updatePolicy, cache)
    }
}
