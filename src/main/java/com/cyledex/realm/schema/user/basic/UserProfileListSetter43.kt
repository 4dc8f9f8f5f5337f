/*
 * Overwrites one list property of a managed object with the contents of the RealmAny value given
 * to the constructor. The native list for the key is fetched and cleared, then refilled from index
 * 0, and the result of insertAll is returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.RealmAny

class `UserProfile$special$$inlined$setValue$io_realm_kotlin_library$43` internal constructor(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Any {
    override operator fun invoke(
        realmValue: io.realm.kotlin.types.RealmAny
    ): Any {
        val realmPointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // The clear must come before the insert, or old items would stay behind the new ones: [x,
        // y] plus [a] would become [a, x, y] instead of [a].
        RealmInterop.realm_list_clear(realmPointer)
        // value has to be a RealmAny that holds a list for the cast and asList to succeed;
        // updatePolicy and cache are handed on to insertAll.
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            realmPointer,
            false,
            false
        ).insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache
        )
    }
}
