/*
 * Sets the property with the given key on the target object to the realm object inside a RealmAny.
 * If that object is managed, its owner must equal the target's owner. If it is unmanaged, it is
 * first copied into the target's live realm under the update policy and cache. The reference is
 * then passed to the setter as a native transport.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.types.BaseRealmObject

// Stores the realm object held by the RealmAny, importing unmanaged objects first.
internal class `SharedFolder$special$$inlined$setValue$io_realm_kotlin_library$58`(
    private val obj: io.realm.kotlin.internal.RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: io.realm.kotlin.UpdatePolicy,
    private val cache: kotlin.collections.MutableMap<BaseRealmObject, BaseRealmObject>
): (io.realm.kotlin.types.RealmAny) -> Unit {
    override fun invoke(it: io.realm.kotlin.types.RealmAny) {
      var value: BaseRealmObject? = it.asRealmObject(BaseRealmObject::class)
      // The target is checked before anything else, so a failing target never triggers a copy into
      // the realm.
      obj.checkValid()
      val mediator: Mediator = obj.mediator
      val owner: RealmReference = obj.owner
      if (value != null) {
        val existingReference = value.realmObjectReference
        if (existingReference != null) {
          // Managed objects must belong to the same realm version as the target object
          if (existingReference.owner != owner) {
            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
          }
        } else {
          // After the copy, value refers to the managed object, whose reference is the one written
          // below.
          value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
        }
      }
      val valueReference = value?.realmObjectReference
      // This allocator owns the native memory of the transport, and the finally block releases it
      // even if setValueTransportByKey throws.
      val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
      try {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(valueReference))
      } finally {
        allocator.free()
      }
    }
}
