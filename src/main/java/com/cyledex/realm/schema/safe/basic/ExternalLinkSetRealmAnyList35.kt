/*
 * Replaces a collection property of a managed object with a new list built from the captured
 * RealmAny value. Each call gets the list handle at the property key, empties it, then inserts
 * every element of value.asList() from index 0, passing on the captured update policy and object
 * cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class `ExternalLink$special$$inlined$setValue$io_realm_kotlin_library$35`(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Any> {

    override operator fun invoke(realmValue: RealmAny): Any {
        val listPtr: NativePointer<RealmListT> =
            RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing first means inserting at index 0 leaves exactly the new elements in order; for
        // [a, b] they end up at positions 0 and 1.
        RealmInterop.realm_list_clear(listPtr)
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            listPtr,
            false,
            false
        ).insertAll(
            0,
            (this.value as RealmAny).asList(),
            updatePolicy,
            cache
        )
    }
}
