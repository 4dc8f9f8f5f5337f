/*
 * Replaces the list held in one property of a managed Channel, picked by its column key, with the
 * elements of the RealmAny list captured at construction. invoke makes the property a new list,
 * empties it, then passes the elements, the update policy and the copy cache to a list operator
 * for insertion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.channel

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ChannelSpecialSetValue19(private val obj: RealmObjectReference<Channel>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) :
    (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        // Create a new list
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))

        // Set calls should delete all previous values
        RealmInterop.realm_list_clear(nativePointer)

        // Insert all values
        val operator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // value must be a RealmAny, or the cast throws ClassCastException. Inserting from index 0
        // into the emptied list keeps the source order, so writing [a, b] over an old [x] leaves
        // [a, b]. The result is whatever insertAll reports.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
