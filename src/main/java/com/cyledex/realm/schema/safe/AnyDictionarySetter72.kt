/*
 * Turns one stored dictionary property of obj into a copy of the dictionary held in value. A
 * native handle to the property is fetched, emptied, wrapped in a RealmAny map operator and then
 * filled. The argument passed to invoke is not read, so entries always come from the constructor's
 * value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

// Replaces the stored dictionary property with the entries of the RealmAny dictionary value.
class AnyDictionarySetter72(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // The raw Long key is wrapped in a PropertyKey, and the returned pointer addresses that
        // property's dictionary.
        val pointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing comes first, so no old entry survives unless value has an entry with the same
        // key.
        RealmInterop.realm_dictionary_clear(pointer)
        val operator = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            pointer,
            false,
            false,
        )
        // A value that is not a RealmAny fails this cast with ClassCastException. The caller's
        // cache and policy are passed through unchanged.
        operator.putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache,
        )
    }
}
