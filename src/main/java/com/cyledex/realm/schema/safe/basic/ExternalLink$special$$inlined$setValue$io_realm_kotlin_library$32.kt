/*
 * Replaces a RealmAny property's dictionary with the captured value's entries.
 * realm_set_dictionary returns the native map handle, which is cleared. A map operator then puts
 * each captured entry, and the captured update policy and cache decide how values that need
 * copying are brought in.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

// Replaces the dictionary held by a RealmAny property with the entries of the given RealmAny dictionary
public class `ExternalLink$special$$inlined$setValue$io_realm_kotlin_library$32`(
    private val obj: RealmObjectReference<out BaseRealmObject>,
    private val key: PropertyKey,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // After this clear, only keys present in the captured dictionary remain once putAll
        // finishes.
        RealmInterop.realm_dictionary_clear(nativePointer)
        // Entries come from the captured value rather than realmValue; the cast throws
        // ClassCastException if the captured value is not a RealmAny.
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        ).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
