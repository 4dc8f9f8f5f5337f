/*
 * Points a link property of a managed Realm object at the object held in a RealmAny, as a function
 * value that takes that RealmAny. invoke first checks the target, then accepts a managed value
 * only if it has the same owner as the target. An unmanaged value is first copied into the live
 * realm using the update policy and cache. The link is then written by key through a native
 * transport, whose memory is freed whether or not the write succeeds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class ObjectSetterOne public constructor(
  private val target: RealmObjectReference<*>, private val targetKey: Long,
  private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
  override fun invoke(realmValue: RealmAny) {
    var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
    // This runs before any copy, so a target that is no longer valid fails without adding objects
    // to the realm.
    target.checkValid()
    val mediator = target.mediator
    val owner = target.owner
    if (value != null) {
      val valueReference = value.realmObjectReference
      if (valueReference != null) {
        // Comparing owners rejects a managed object from another realm reference, such as an older
        // frozen version, because linking to it is refused.
        if (valueReference.owner != owner) {
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
      } else {
        // Unmanaged objects are copied into the realm before being linked
        value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
      }
    }
    // At this point a non-null value is managed by the owner of the target, either as it was
    // passed in or as its fresh copy.
    val objectReference = value?.realmObjectReference
    // The transport built from this allocator lives in native memory that only free releases.
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    try {
      RealmObjectHelper.setValueTransportByKey(
          target, PropertyKey(targetKey), allocator.realmObjectTransport(objectReference)
      )
    } finally {
      // Freeing in finally releases the native memory even when the write throws.
      allocator.free()
    }
  }
}
