/*
 * Sets an object-link property from a RealmAny that holds a realm object. The target is checked
 * first, and then the linked object is vetted. A managed object must share the target's owner, and
 * an unmanaged one is first copied in with the captured update policy and cache. The resulting
 * reference, or null, is wrapped in a native transport and written by key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.getRealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class `ExternalLink$special$$inlined$setValue$io_realm_kotlin_library$46`(private val `$obj`: RealmObjectReference<*>, val `$key`: Long, val `$updatePolicy`: UpdatePolicy, val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
  override fun invoke(realmValue: RealmAny): Unit {
    val reference = `$obj`
    val key = `$key`
    var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
    val policy = `$updatePolicy`
    val cache = `$cache`
    // This check comes before any import, so nothing is copied into the realm for a target that
    // fails it.
    reference.`checkValid$io_realm_kotlin_library`()
    val mediator: Mediator = reference.mediator
    val owner: RealmReference = reference.owner
    // Managed objects must belong to the same realm version; unmanaged ones are copied in first.
    if (value != null) {
      val valueReference = value.getRealmObjectReference()
      if (valueReference != null) {
        if (valueReference.owner != owner) {
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
      } else {
        // value is replaced by the copy, so the link points at the imported object and not at the
        // unmanaged original.
        value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, policy, cache)
      }
    }
    val managedReference = value?.getRealmObjectReference()
    // The allocator backs the transport's native memory, and the finally block frees it even when
    // the setter throws.
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    try {
      RealmObjectHelper.`setValueTransportByKey_WQPMd18$io_realm_kotlin_library`(reference, key, allocator.realmObjectTransport_ajuLxiE(managedReference))
    } finally {
      allocator.free()
    }
  }
}
