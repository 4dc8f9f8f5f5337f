/*
 * Stores a Realm object carried in a RealmAny as the value of one Message property. The incoming
 * object becomes a managed reference: a managed object must share the target's realm, an unmanaged
 * one is copied in first, and null stays null. That reference is then wrapped in a native
 * transport value from a short-lived allocator and written by property key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class MessageSpecialSetValue70(
  public val obj: RealmObjectReference<Message>,
  public val key: Long,
  public val updatePolicy: UpdatePolicy,
  public val cache: Map<*, *>
) : (RealmAny) -> Unit {
  public override fun invoke(realmValue: RealmAny) {
    val reference = obj
    val keyValue = key
    var transportedValueTransportHelper_: BaseRealmObject? =
        realmValue.asRealmObject<BaseRealmObject>(BaseRealmObject::class)
    val updatePolicy = updatePolicy
    val cache = cache
    // Validating the target first makes a deleted or closed Message fail before any object is
    // copied into the realm.
    reference.checkValid()
    val mediator = reference.mediator
    val realm = reference.owner
    val transportedValueTransportHelper: RealmObjectReference<*>?
    if (transportedValueTransportHelper_ == null) {
      transportedValueTransportHelper = null
    } else {
      val obj = transportedValueTransportHelper_
      val objRef = obj.realmObjectReference
      // Managed objects must belong to the same realm version; unmanaged ones are copied in first
      if (objRef != null) {
        // A managed object owned by a different realm instance or version is rejected with the
        // message below instead of being linked.
        if (objRef.owner != realm) {
          throw IllegalArgumentException(
  """
  |Cannot import an outdated object. Use findLatest(object) to find an
  |up-to-date version of the object in the given context before importing
  |it.
  """.trimMargin())
        }
        transportedValueTransportHelper_ = obj
      } else {
        // After the copy the object is managed in the live realm, so the reference read from it
        // below belongs to this realm.
        transportedValueTransportHelper_ = copyToRealm(mediator, realm.asValidLiveRealmReference(), obj, updatePolicy, cache)
      }
      val transportRef = transportedValueTransportHelper_.realmObjectReference
      transportedValueTransportHelper = transportRef
    }
    val memTrackingAllocatorTransportHelper_: MemTrackingAllocator = JvmMemTrackingAllocator()
    try {
      val knativeTransportPointer = memTrackingAllocatorTransportHelper_.realmObjectTransport(transportedValueTransportHelper)
      RealmObjectHelper.setValueTransportByKey(reference, PropertyKey(keyValue), knativeTransportPointer)
    } finally {
      // Freeing in finally releases the native transport memory even when the write throws.
      memTrackingAllocatorTransportHelper_.free()
    }
  }
}
