/*
 * Writes a list into one property of a managed object, run as a (RealmAny) -> Any function. The
 * constructor captures the object, property key, source value, update policy and a caller-owned
 * cache. invoke fetches the property's native list, empties it and inserts the elements of the
 * held value, then returns insertAll's result. It never reads its own argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class FileSetList155 : Function1<RealmAny, Any> {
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

    // Replaces the list stored under the property key with the elements of the held value.
    override fun invoke(realmValue: RealmAny): Any {
        val pointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // The clear leaves the list empty, so index 0 is its only insert position and the list
        // ends up holding just the new elements in order.
        RealmInterop.realm_list_clear(pointer)
        return realmAnyListOperator(obj.mediator, obj.owner, pointer, false, false)
            .insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
