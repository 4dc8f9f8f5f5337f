/*
 * Replaces the contents of a RealmAny property on a managed object with a dictionary, as a
 * callable that takes a RealmAny. Each call places a dictionary in the property named by key,
 * empties it, and copies every entry of the stored value into it through the library's RealmAny
 * map operator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.common

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

@Suppress("ClassName", "NewApi", "unused", "UNCHECKED_CAST")
class MapSetter8 constructor(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<Any, RealmObjectReference<out BaseRealmObject>>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer: NativePointer<RealmMapT> =
            RealmInterop.realm_set_dictionary(
                obj.objectPointer,
                key
            )
        // Emptying the dictionary first means that keys missing from the source do not survive
        // from an earlier value.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val mapOperator = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // A null or non-RealmAny value makes this cast throw. updatePolicy and cache go to the
        // operator for any objects stored as entries.
        mapOperator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
