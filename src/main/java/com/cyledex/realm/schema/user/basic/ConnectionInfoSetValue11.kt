/*
 * Builds a callback that replaces a list property of a managed object with the elements of a
 * RealmAny list captured at construction. The argument passed to invoke is ignored; the elements
 * always come from the captured value. The call returns whatever insertAll returns.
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

internal class ConnectionInfoSetValue11 (
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
):  Function1<RealmAny, Any> {
    override operator fun invoke(realmAnyValue: RealmAny): Any {
        // Replaces the stored value with a fresh, cleared list and fills it from the captured value
        val sourceList =
            run {
                val list =
                    RealmInterop.realm_set_list(
                        obj.objectPointer,
                        PropertyKey(key),
                    )
                RealmInterop.realm_list_clear(list)
                realmAnyListOperator(
                    obj.mediator,
                    obj.owner,
                    list,
                    false,
                    false,
                )
            }
        // Inserting at index 0 into the emptied list keeps the source order; value must be a
        // RealmAny holding a list, or the cast or asList throws.
        return sourceList.insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache,
            )
    }
}
