/*
 * Makes the property a dictionary, empties it, and fills it from the dictionary held in the stored
 * value. The map operator gets the update policy and cache for the entries it stores, so the
 * property ends with only the new entries.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.types.RealmAny

/**
 * Replaces the property with a new dictionary holding the entries of the [RealmAny] value.
 */
class `UserProfile$special$$inlined$setValue$io_realm_kotlin_library$20` (private val obj: RealmObjectReference<*>, private val key: Long, private val `value`: Any, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : Function1<RealmAny, Unit> {
    
    override fun invoke(realmValue: io.realm.kotlin.types.RealmAny) {
        val pointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing before putAll leaves only the source's entries: a source with two keys gives a
        // dictionary of exactly those two keys.
        RealmInterop.realm_dictionary_clear(pointer)
        // Entries are read from the value field cast to RealmAny, not from the argument, so a
        // value of another type throws ClassCastException.
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            pointer,
            false,
            false
        ).putAll((`value` as io.realm.kotlin.types.RealmAny).asDictionary(), updatePolicy, cache)
    }
}
