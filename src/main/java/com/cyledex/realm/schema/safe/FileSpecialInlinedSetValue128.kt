/*
 * Replaces the dictionary property of obj at key with the entries of the RealmAny stored in value.
 * The untyped invoke casts to RealmAny and delegates to the typed one. The typed invoke opens the
 * dictionary with realm_set_dictionary, empties it, and lets a RealmAny map operator put every
 * entry, forwarding updatePolicy and cache.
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

class `File$special$$inlined$setValue$io_realm_kotlin_library$128`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<Any?, kotlin.Unit> {
    override fun invoke(realmValue: Any?): kotlin.Unit = invoke(realmValue as RealmAny)

    // Replaces the stored dictionary with the entries of the given RealmAny dictionary
    fun invoke(realmValue: RealmAny) {
        val pointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first matters because putAll only inserts or overwrites keys, so old keys
        // missing from the new dictionary would otherwise survive.
        RealmInterop.realm_dictionary_clear(pointer)
        realmAnyMapOperator(obj.mediator, obj.owner, pointer, false, false)
            .putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
