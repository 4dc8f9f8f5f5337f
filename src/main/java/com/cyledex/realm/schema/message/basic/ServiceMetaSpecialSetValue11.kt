/*
 * Replaces a list property of a ServiceMeta object with the captured value's elements: the native
 * list at key is set, cleared, then filled from index 0 by a list operator. invoke ignores its
 * argument and returns insertAll's result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.RealmAny

class ServiceMetaSpecialSetValue11(private val obj: RealmObjectReference<ServiceMeta>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, Any?>) : Function1<RealmAny, Any?> {
  override fun invoke(realmValue: RealmAny): Any? {
    val list_ptr = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
    // Clearing before inserting at index 0 leaves only value's elements in the list.
    RealmInterop.realm_list_clear(list_ptr)
    val operator = realmAnyListOperator(obj.mediator, obj.owner, list_ptr, false, false)
    return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
  }
}
