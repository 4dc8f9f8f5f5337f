// Realm's inlined accessors reach into library internals.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.RealmAny

/**
 * Sets the list property given by key on obj to the elements of the list in value, captured
 * together with updatePolicy and cache.
 */
internal class FilePreviewListSetter7(private val obj: RealmObjectReference<FilePreview>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) :
    (RealmAny) -> Any {
    /**
     * Only the captured value is written; realmValue is not read, and the result comes from
     * insertAll.
     */
    override operator fun invoke(realmValue: RealmAny): Any {
        val pointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Emptying first keeps stale items out: old [x] with new [a, b] ends as [a, b] rather than
        // [a, b, x].
        RealmInterop.realm_list_clear(pointer)
        // The cast of value to RealmAny throws ClassCastException for any other type.
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            pointer,
            false,
            false
        ).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
