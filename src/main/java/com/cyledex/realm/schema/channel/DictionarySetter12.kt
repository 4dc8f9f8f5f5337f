/*
 * Replaces a dictionary property of a managed Channel with the entries held in the value given at
 * construction, by fetching the native map for the property key, clearing it and copying the
 * entries in through Realm's RealmAny map operator; the suppressed visibility checks let it call
 * these internal Realm APIs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.channel

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.types.RealmAny

class DictionarySetter12(
    private val obj: RealmObjectReference<Channel>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {

        val ptr: NativePointer<RealmMapT> =
            RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first makes the write a full replacement, so old keys missing from the new
        // dictionary do not survive.
        RealmInterop.realm_dictionary_clear(ptr)
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            ptr,
            false,
            false,
        ).putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache
        )
    }
}
