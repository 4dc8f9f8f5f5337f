/*
 * Writes the Realm object held in a mixed-type value into a property of a managed object. An
 * unmanaged object is first copied into the owner's live realm with the update policy and cache. A
 * managed object is used as-is only when it shares the target's realm reference. The resulting
 * reference is then passed through a native transport allocated for this call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.channel

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ChannelObjectSetter42(
  private val obj: RealmObjectReference<*>,
  private val key: PropertyKey,
  private val updatePolicy: UpdatePolicy,
  private val cache: UnmanagedToManagedObjectCache
) : Function1<RealmAny, Unit> {
  override fun invoke(realmValue: RealmAny) {
    val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
    // Fails before any copy is made if the target object is no longer valid.
    obj.checkValid()
    val mediator: Mediator = obj.mediator
    val owner: RealmReference = obj.owner
    // Unmanaged objects are copied into the realm first; managed ones must belong to the same version
    val managedValue: BaseRealmObject? = if (value != null) {
      val realmObjectReference = value.realmObjectReference
      if (realmObjectReference != null) {
        if (realmObjectReference.owner != owner) {
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
        value
      } else {
        copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
      }
    } else {
      // With no object in the value, a null reference is written to the property.
      null
    }
    // The allocator is freed in finally, so the native transport memory is released even when
    // setting the value throws.
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    try {
      RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(managedValue?.realmObjectReference))
    } finally {
      allocator.free()
    }
  }
}
