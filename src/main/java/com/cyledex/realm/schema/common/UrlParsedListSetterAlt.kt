/*
 * Overwrites a list-valued property of a managed object with the list inside a stored RealmAny.
 * invoke fetches the property's native list, clears it, and inserts all elements from position 0
 * through a list operator built from the object's mediator and owner.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.common

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

@Suppress(
    "NAME_SHADOWING",
    "TOO_MANY_CREATED_ARGUMENTS",
    "UNCHECKED_CAST"
)
public class UrlParsedListSetterAlt : (RealmAny) -> Any {
    private val obj: RealmObjectReference<out BaseRealmObject>

    private val key: PropertyKey

    /**
     * Has to be a RealmAny that holds a list, because invoke casts it unchecked and then calls
     * asList.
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

    public override operator fun invoke(realmValue: RealmAny): Any {
        val insertPtr = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Emptying the list before inserting means the result has only the new elements rather
        // than new ones placed ahead of old ones.
        RealmInterop.realm_list_clear(insertPtr)
        // The insertAll result is handed back as invoke's return value, with updatePolicy and
        // cache forwarded as given.
        return (realmAnyListOperator(obj.mediator, obj.owner, insertPtr, false, false)).insertAll(0, (value as
                RealmAny).asList(), updatePolicy, cache)
    }
}
