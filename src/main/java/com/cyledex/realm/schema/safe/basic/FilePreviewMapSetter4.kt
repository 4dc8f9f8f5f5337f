// Realm's inlined accessors reach into library internals.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.RealmAny

/**
 * Overwrites the dictionary property named by key on obj with the dictionary in value, using the
 * captured updatePolicy and cache.
 */
internal class FilePreviewMapSetter4(private val obj: RealmObjectReference<FilePreview>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) :
    (RealmAny) -> Unit {
    /**
     * realmValue is ignored; a value that is not a RealmAny makes the cast below throw
     * ClassCastException.
     */
    override operator fun invoke(realmValue: RealmAny) {
        val pointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // putAll alone would keep old keys: clearing turns old {a:1, b:2} plus new {b:5} into
        // {b:5} instead of {a:1, b:5}.
        RealmInterop.realm_dictionary_clear(pointer)
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            pointer,
            false,
            false
        ).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
