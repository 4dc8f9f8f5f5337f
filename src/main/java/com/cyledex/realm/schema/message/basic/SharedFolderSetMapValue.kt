/*
 * Replaces the contents of a dictionary stored in a mixed property of a managed object: invoking
 * it creates a dictionary at the property, empties it, then puts every entry of the held value,
 * passing the update policy and object cache along.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Replaces the dictionary stored under [key] with the entries of the dictionary held by [value].
 */
class SharedFolderSetMapValue(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
): (RealmAny) -> Unit {
    /**
     * The entries come from the constructor's value, which must be a non-null RealmAny or the cast
     * throws.
     */
    override fun invoke(realmValue: RealmAny) {
        val nativePtr = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first removes keys that are absent from the new dictionary.
        RealmInterop.realm_dictionary_clear(nativePtr)
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            nativePtr,
            false,
            false
        ).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
