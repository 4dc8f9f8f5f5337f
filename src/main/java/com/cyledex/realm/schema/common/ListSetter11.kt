/*
 * Replaces the contents of a RealmAny property on a managed object with a list, as a callable that
 * takes a RealmAny. Each call places a list in the property named by key, empties it, and fills it
 * from the stored value through the library's RealmAny list operator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.common

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

@Suppress("ClassName", "NewApi", "unused", "UNCHECKED_CAST")
class ListSetter11 constructor(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<Any, RealmObjectReference<out BaseRealmObject>>
) : Function1<RealmAny, Any> {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(
            obj.objectPointer,
            key
        )
        // Clearing first means that inserting at index 0 leaves only the source elements, with
        // nothing kept from before.
        RealmInterop.realm_list_clear(nativePointer)
        val listOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // A null or non-RealmAny value makes this cast throw. updatePolicy and cache go to the
        // operator for any objects among the elements.
        return listOperator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
