/*
 * Clears the list in one property of a managed object and fills it with the elements of the
 * captured RealmAny list; the Suppress annotation opens the Realm library's internal API to this
 * file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class `SharedFolder$special$$inlined$setValue$io_realm_kotlin_library$63`(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any? {


    override fun invoke(realmValue: RealmAny): Any? {
        // Gets the native list for this property key, which the next two calls empty and then
        // refill.
        val nativePointer: NativePointer<RealmListT>  = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        RealmInterop.realm_list_clear(nativePointer)
        // Because the list is empty here, inserting at index 0 keeps the source order: [x, y] ends
        // as [x, y]. Nested objects follow updatePolicy and the cache, and the insertAll result is
        // returned.
        return realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache) as Any?
    }
}
