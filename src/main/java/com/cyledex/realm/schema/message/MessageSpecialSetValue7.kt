/*
 * Overwrites the list in a single Message property with the elements of the stored RealmAny. A
 * native list is first set on the property and cleared, then filled through a RealmAny list
 * operator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.RealmAny

public class MessageSpecialSetValue7(
  public val obj: RealmObjectReference<Message>,
  public val key: Long,
  public val value: Any?,
  public val updatePolicy: UpdatePolicy,
  public val cache: Map<*, *>
) : (RealmAny) -> Any {
  public override fun invoke(realmValue: RealmAny): Any {
    val reference = obj
    val keyValue = key
    // The cast and asList() both throw on a null value, a non-RealmAny value or a non-list value,
    // so a bad value stops the call before the native list is touched.
    val value = (value as RealmAny).asList()
    val updatePolicy = updatePolicy
    val cache = cache
    val knativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(reference.objectPointer, PropertyKey(keyValue))
    // Without this clear, insertAll at index 0 would put the new elements in front of any existing
    // ones instead of replacing them.
    RealmInterop.realm_list_clear(knativePointer)
    val list = realmAnyListOperator(reference.mediator, reference.owner, knativePointer, false, false)
    return list.insertAll(0, value, updatePolicy, cache)
  }
}
