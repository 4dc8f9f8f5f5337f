/*
 * Replaces a dictionary-valued property of a managed object with the entries of a stored RealmAny.
 * invoke fetches the property's native dictionary, empties it, then puts every entry through a map
 * operator built from the object's mediator and owner; nothing is returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.common

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

@Suppress(
    "NAME_SHADOWING",
    "TOO_MANY_CREATED_ARGUMENTS",
    "UNCHECKED_CAST"
)
public class UrlParsedMapSetter : (RealmAny) -> Unit {
    private val obj: RealmObjectReference<out BaseRealmObject>

    private val key: PropertyKey

    /**
     * Must be a RealmAny holding a dictionary; invoke casts it and calls asDictionary without a
     * check.
     */
    private val value: Any

    private val updatePolicy: UpdatePolicy

    private val cache: UnmanagedToManagedObjectCache

    public constructor(
        obj: RealmObjectReference<out BaseRealmObject>,
        key: PropertyKey,
        value: Any,
        updatePolicy: UpdatePolicy,
        cache: UnmanagedToManagedObjectCache,
    ): super() {
        this.obj = obj
        this.key = key
        this.value = value
        this.updatePolicy = updatePolicy
        this.cache = cache
    }

    public override operator fun invoke(realmValue: RealmAny) {
        val insertPtr = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Emptying before putAll leaves only the new entries, so keys absent from value do not
        // survive; putAll receives updatePolicy and cache unchanged.
        RealmInterop.realm_dictionary_clear(insertPtr)
        (realmAnyMapOperator(obj.mediator, obj.owner, insertPtr, false, false)).putAll((value as RealmAny)
                .asDictionary(), updatePolicy, cache)
    }
}
