/*
 * Replaces the contents of a dictionary property on a managed Realm object with the entries of the
 * RealmAny value given at construction. The file-level suppression lets it call internal Realm
 * Kotlin APIs. Obj, key, update policy and cache are fixed when the callback is built, and each
 * call repeats the full replacement.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class FileRealmDictionarySetter(
    private val obj: RealmObjectReference<out BaseRealmObject>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    override operator fun invoke(realmValue: RealmAny) {
        val dictionaryPtr = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // The dictionary is emptied before copying, so keys missing from the new value do not
        // survive: old {a, b} plus new {b, c} gives {b, c}, not {a, b, c}.
        RealmInterop.realm_dictionary_clear(dictionaryPtr)
        // The cast throws if the stored value is null or not a RealmAny.
        realmAnyMapOperator(
                obj.mediator,
                obj.owner,
                dictionaryPtr,
                false,
                false,
        ).putAll(
                (this.value as RealmAny).asDictionary(),
                updatePolicy,
                cache
        )
    }
}
