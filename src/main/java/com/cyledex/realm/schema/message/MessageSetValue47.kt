/*
 * Resets a list property to the elements of the list in the captured value. It takes the native
 * list for the key from realm_set_list, clears it, and inserts the new elements at index 0 through
 * a RealmAny list operator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Replaces the contents of a list property with the elements of the list held by [value].
 */
class MessageSetValue47(obj: RealmObjectReference<BaseRealmObject>, key: PropertyKey, value: Any?, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>):
    (RealmAny) -> Any {
    private val obj = obj
    private val key = key
    private val value = value
    private val updatePolicy = updatePolicy
    private val cache = cache
    override fun invoke(realmValue: RealmAny): Any = RealmInterop.realm_set_list(obj.objectPointer, key)
        .let {
            // Without this clear, old elements would follow the inserted ones. For example, [a, b]
            // with new [x] would give [x, a, b] rather than [x].
            RealmInterop.realm_list_clear(it)
            realmAnyListOperator(obj.mediator, obj.owner, it, false, false)
        }
        .insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache,
        )
}
