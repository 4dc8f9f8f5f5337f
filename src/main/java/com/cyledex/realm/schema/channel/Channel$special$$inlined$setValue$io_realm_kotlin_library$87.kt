/*
 * Replaces a list-typed property of a managed realm object with the elements of a RealmAny list.
 * invoke fetches the list under the property key and clears it. It then inserts every element of
 * the captured value at index 0 through a RealmAny list operator, forwarding the update policy and
 * cache, and returns insertAll's result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.channel

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class `Channel$special$$inlined$setValue$io_realm_kotlin_library$87`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val listPtr = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // The clear ensures the property holds only the new elements afterwards.
        RealmInterop.realm_list_clear(listPtr)

        // Since the list is empty at this point, inserting at index 0 preserves order, so [x, y,
        // z] is stored as [x, y, z]. The cast throws on a null or non-RealmAny value after the
        // clear.
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            listPtr,
            false,
            false
        ).insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache
        )
    }
}
