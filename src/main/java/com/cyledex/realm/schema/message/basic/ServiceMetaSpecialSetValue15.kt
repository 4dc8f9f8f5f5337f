/*
 * Overwrites a list property of a ServiceMeta object: sets the native list at key, clears it, and
 * inserts the captured value's elements at index 0 via a RealmAny list operator, returning
 * insertAll's result; the invoke argument is not read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.RealmAny

class ServiceMetaSpecialSetValue15(private val obj: RealmObjectReference<ServiceMeta>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, Any?>) : Function1<RealmAny, Any?> {
  override fun invoke(realmValue: RealmAny): Any? {
    val list_ptr = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
    RealmInterop.realm_list_clear(list_ptr)
    val operator = realmAnyListOperator(obj.mediator, obj.owner, list_ptr, false, false)
    // The cast requires value to be a RealmAny, otherwise ClassCastException is thrown.
    return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
  }
}
