/*
 * Replaces a SharedMedia mixed-value property with a dictionary. invoke sets the property, chosen
 * by key, to a native dictionary, empties it, then copies every entry of the constructor's value
 * into it. The file-level suppression lets this code call the library's internal APIs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.sharedMedia

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.RealmAny

public class SharedMediaDictionarySetter12(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val mapInterop: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing before putAll means the dictionary ends up holding only the entries from value.
        RealmInterop.realm_dictionary_clear(mapInterop)
        // The cast throws if value is not a RealmAny. updatePolicy and cache are passed unchanged
        // to putAll.
        realmAnyMapOperator(obj.mediator, obj.owner, mapInterop, false, false)
            .putAll(
                (value as RealmAny).asDictionary(),
                updatePolicy,
                cache
            )
    }
}
