/*
 * Overwrites a dictionary property of a managed object with the entries of the RealmAny value
 * given to the constructor. The native dictionary for the key is fetched and emptied, then every
 * entry is written through putAll using the stored update policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.RealmAny

class `UserProfile$special$$inlined$setValue$io_realm_kotlin_library$40` internal constructor(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    override operator fun invoke(realmValue: io.realm.kotlin.types.RealmAny) {
        val realmPointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // The clear ensures the result holds only the new keys; for example, {x=1} followed by a
        // value of {y=2} gives {y=2}, not both.
        RealmInterop.realm_dictionary_clear(realmPointer)
        // The entries come from value, which has to be a RealmAny holding a dictionary.
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            realmPointer,
            false,
            false
        ).putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache
        )
    }
}
