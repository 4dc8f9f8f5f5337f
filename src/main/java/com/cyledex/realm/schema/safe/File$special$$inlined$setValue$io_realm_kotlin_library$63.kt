// Realm's internal list API is only reachable with these suppressions
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Overwrites one list property of a managed object with the list in the captured value. The native
 * list is looked up by key, cleared, wrapped as a RealmAny list operator and refilled from
 * position 0. The property therefore holds only the new elements afterwards.
 */
class `File$special$$inlined$setValue$io_realm_kotlin_library$63`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val pointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Because of this clear, [a, b, c] set from [x] becomes [x], and an empty source list
        // empties the property.
        RealmInterop.realm_list_clear(pointer)
        val list = realmAnyListOperator(obj.mediator, obj.owner, pointer, false, false)
        // The captured value must be a non-null RealmAny or the cast throws; this returns what
        // insertAll returns.
        return list.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
