// Calls members that are internal to the Realm library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Writes an object link, taken from a RealmAny, into the property at key of obj; updatePolicy and
 * cache are used only when an unmanaged object must be copied in first.
 */
class ServiceMetaSpecialSetValue10(private val obj: RealmObjectReference<ServiceMeta>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, Any?>) : Function1<RealmAny, Unit> {
  override fun invoke(realmValue: RealmAny) {
    // Null here means there is no object to link; it flows through as a null transport reference,
    // so a null link is written.
    var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
    // obj must be valid before its mediator and owner are read below.
    obj.checkValid()
    val mediator: Mediator = obj.mediator
    val owner: RealmReference = obj.owner
    if (realmObject != null) {
      val objectReference = realmObject.realmObjectReference
      if (objectReference != null) {
        // A managed object is accepted only if its owner equals obj's owner; an object read
        // through another realm reference is rejected with IllegalArgumentException.
        if (objectReference.owner != owner) {
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
      } else {
        // Unmanaged objects are copied into the realm before being linked
        realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
      }
    }
    val transportReference = if (realmObject != null) realmObject.realmObjectReference else null
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    // The finally block frees the allocator's native memory even if the write throws.
    try {
      RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(transportReference))
    } finally {
      allocator.free()
    }
  }
}
