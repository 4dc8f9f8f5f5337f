/*
 * Rebuilds one stored list property of obj from the list held in value. A native list handle is
 * fetched, emptied, wrapped in a RealmAny list operator and filled from index 0. The argument
 * given to invoke is not read, and the result of insertAll is returned to the caller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

// Replaces the stored list property with the elements of the RealmAny list value.
class AnyListSetter67(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val pointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Without this clear, the old elements would remain after the ones inserted at index 0.
        RealmInterop.realm_list_clear(pointer)
        val operator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            pointer,
            false,
            false,
        )
        // Inserting at 0 into the emptied list keeps value's order: a list [a, b] ends with a at
        // position 0 and b at position 1. A value that is not a RealmAny fails the cast with
        // ClassCastException.
        return operator.insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache,
        )
    }
}
