/*
 * Replaces the contents of a list stored in a mixed property of a managed object: invoking it
 * creates a list at the property, empties it, then inserts every element of the held value,
 * passing the update policy and object cache along.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Replaces the list stored under [key] with the elements of the list held by [value].
 */
class SharedFolderSetListValue(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
): (RealmAny) -> Any {
    /**
     * The elements come from the constructor's value, which must be a non-null RealmAny or the
     * cast throws.
     */
    override fun invoke(realmValue: RealmAny): Any {
        val nativePtr = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing first makes the write a full replacement, and inserting at index 0 keeps the
        // source order.
        RealmInterop.realm_list_clear(nativePtr)
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePtr,
            false,
            false
        ).insertAll(index = 0, elements = (value as RealmAny).asList(), updatePolicy, cache)
    }
}
