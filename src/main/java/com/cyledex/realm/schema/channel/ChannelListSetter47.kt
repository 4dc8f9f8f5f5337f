/*
 * Sets a mixed-type property of a managed object to a list. The native list is created at the key
 * and emptied, then receives every element of the captured value in order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.channel

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.RealmAny

class ChannelListSetter47(
  private val obj: RealmObjectReference<*>,
  private val key: PropertyKey,
  private val value: RealmAny?,
  private val updatePolicy: UpdatePolicy,
  private val cache: UnmanagedToManagedObjectCache
) : Function1<RealmAny, Any> {
  override fun invoke(realmValue: RealmAny): Any {
    val realmListPtr = RealmInterop.realm_set_list(obj.objectPointer, key)
    // Without this clear, the inserted elements would sit alongside earlier ones. The captured
    // value must be non-null.
    RealmInterop.realm_list_clear(realmListPtr)
    return realmAnyListOperator(obj.mediator, obj.owner, realmListPtr, false, false)
      .insertAll(0, value!!.asList(), updatePolicy, cache)
  }
}
