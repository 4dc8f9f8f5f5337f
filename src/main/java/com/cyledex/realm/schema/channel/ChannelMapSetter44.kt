/*
 * Sets a mixed-type property of a managed object to a dictionary. The native dictionary is created
 * at the key and emptied, then receives every entry of the captured value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.channel

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.RealmAny

class ChannelMapSetter44(
  private val obj: RealmObjectReference<*>,
  private val key: PropertyKey,
  private val value: RealmAny?,
  private val updatePolicy: UpdatePolicy,
  private val cache: UnmanagedToManagedObjectCache
) : Function1<RealmAny, Unit> {
  override fun invoke(realmValue: RealmAny) {
    val realmMapPtr = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
    // Without this clear, entries whose keys are absent from the new value would remain. The value
    // must be non-null here.
    RealmInterop.realm_dictionary_clear(realmMapPtr)
    realmAnyMapOperator(obj.mediator, obj.owner, realmMapPtr, false, false).putAll(value!!.asDictionary(), updatePolicy, cache)
  }
}
