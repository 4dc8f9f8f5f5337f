/*
 * Callable that replaces a RealmAny property of a managed object with a list, taken from the value
 * captured at construction rather than from the invoke argument. The old contents are cleared
 * before the new elements are inserted through a RealmAny list operator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

internal class ContactConnectedSetValueLibrary11(private val obj: RealmObjectReference<BaseRealmObject>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        return obj.run {
            // Replace the stored list with an empty one, then copy the new elements in
            val pointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(objectPointer, PropertyKey(key))
            RealmInterop.realm_list_clear(pointer)
            val operator = realmAnyListOperator (
                mediator,
                owner,
                pointer,
                false,
                false
            )
            // value must be a RealmAny, otherwise the cast throws ClassCastException; elements go
            // in from index 0 and the result of insertAll is returned.
            operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
        }
    }
}
