/*
 * Writes a dictionary into one property of a managed object, run as a (RealmAny) -> Unit function.
 * The constructor captures the object, property key, source value, update policy and a
 * caller-owned cache. invoke fetches the property's native map, empties it and copies in the
 * entries of the held value, and never reads its own argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class FileSetDictionary152 : Function1<RealmAny, Unit> {
    private val obj: RealmObjectReference<*>
    private val key: Long
    private val value: Any
    private val updatePolicy: UpdatePolicy
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>

    constructor(obj: RealmObjectReference<*>, key: Long, value: Any, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>) : super() {
        this.obj = obj
        this.key = key
        this.value = value
        this.updatePolicy = updatePolicy
        this.cache = cache
    }

    // Replaces the dictionary stored under the property key with the entries of the held value.
    override fun invoke(realmValue: RealmAny) {
        val pointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first leaves the map with only the new entries, not a merge with the old ones.
        RealmInterop.realm_dictionary_clear(pointer)
        // The cast throws when value is not a RealmAny.
        realmAnyMapOperator(obj.mediator, obj.owner, pointer, false, false)
            .putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
