// Calls Realm's internal members directly, as the compiler-inlined setter does.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Stores the object carried by a RealmAny into the link property numbered `$key` on the `$obj`
 * object. `$updatePolicy` and `$cache` only matter when that object is unmanaged and has to be
 * copied in first.
 */
internal class `SharedFile$special$$inlined$setValue$io_realm_kotlin_library$2`(
  private val `$obj`: RealmObjectReference<SharedFile>,
  private val `$key`: Long,
  private val `$updatePolicy`: UpdatePolicy,
  private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>
): Function1<RealmAny, Unit> {
  override fun invoke(realmValue: RealmAny) {
    val reference = `$obj`
    val key = `$key`
    // This is a var because an unmanaged object is swapped for the managed copy that copyToRealm
    // returns below.
    var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
    val policy = `$updatePolicy`
    val cache = `$cache`
    // Runs before mediator and owner are read, so a write against an invalid target object is
    // stopped before any import happens.
    reference.checkValid()
    val mediator: Mediator = reference.mediator
    val owner: RealmReference = reference.owner
    if (value != null) {
      val objectReference = value.realmObjectReference
      if (objectReference != null) {
        // A managed object from another realm reference, such as an older version, is rejected
        // instead of being linked.
        if (objectReference.owner != owner) {
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
      } else {
        // Unmanaged objects are copied into the realm before being linked
        value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, policy, cache)
      }
    }
    val managedReference = value?.realmObjectReference
    // The allocator holds the native memory for the transport value, and the finally block frees
    // it even when the write throws.
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    try {
      RealmObjectHelper.setValueTransportByKey(reference, PropertyKey(key), allocator.realmObjectTransport(managedReference))
    } finally {
      allocator.free()
    }
  }
}
