/*
 * Stores the object found in a RealmAny into an object property of a managed object. It first
 * validates the target reference, throws IllegalArgumentException for a managed object from a
 * different owner, and brings an unmanaged object into the realm with copyToRealm. The link
 * transport is then built in a tracked allocator that is freed after the write.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

internal class UserProfileObjectSetter62(private val obj: RealmObjectReference<*>, private val key: PropertyKey, private val updatePolicy: UpdatePolicy, private val cache: io.realm.kotlin.internal.UnmanagedToManagedObjectCache) : (RealmAny) -> Unit {
  override fun invoke(realmValue: RealmAny) {
  
  val reference = obj
  var realmObject: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>(BaseRealmObject::class)
  // This check runs before mediator and owner are taken from the reference.
  reference.checkValid()
  val mediator: Mediator = reference.mediator
  val owner: RealmReference = reference.owner
  // Managed objects must belong to the same realm version; unmanaged ones are copied in first
  if (realmObject != null) {
    val objectReference = realmObject.realmObjectReference
    if (objectReference != null) {
      if (objectReference.owner != owner) {
        throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
      }
    } else {
      // Reassigning realmObject to the copy means its managed reference, not the unmanaged
      // instance's null one, is used for the transport.
      realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
    }
  }
  val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
  try {
    // When no object is present, null reaches realmObjectTransport.
    RealmObjectHelper.setValueTransportByKey(reference, key, allocator.realmObjectTransport(realmObject?.realmObjectReference))
  } finally {
    // Being in finally, the free runs on both success and exception.
    allocator.free()
  }
}
  }
