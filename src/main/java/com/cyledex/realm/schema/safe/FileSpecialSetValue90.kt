/*
 * Wraps a write of an object link, given as a RealmAny, into property `$key` of `$obj`. Invoking
 * it extracts the object and checks that it can be stored in this realm. An unmanaged object is
 * copied in first. The result is then passed to the helper as a native transport built by a
 * short-lived allocator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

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

class `File$special$$inlined$setValue$io_realm_kotlin_library$90`(private val `$obj`: RealmObjectReference<*>, private val
        `$key`: Long, private val `$updatePolicy`: UpdatePolicy, private val `$cache`:
        MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
  override fun invoke(realmValue: RealmAny) {
    var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
    // The target must still be valid before any copying or writing begins.
    `$obj`.checkValid()
    val mediator: Mediator = `$obj`.mediator
    val owner: RealmReference = `$obj`.owner
    // A null object skips the checks and is written as a null link.
    if (value != null) {
      val valueReference = value.realmObjectReference
      if (valueReference != null) {
        // Managed objects must belong to the same realm version
        if (valueReference.owner != owner) {
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
      } else {
        // Unmanaged objects are copied into the realm first
        value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, `$updatePolicy`,
            `$cache`)
      }
    }
    // The transport's native memory comes from this allocator and is valid only until free.
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    try {
      RealmObjectHelper.setValueTransportByKey(`$obj`, PropertyKey(`$key`),
          allocator.realmObjectTransport(value?.realmObjectReference))
    } finally {
      // Freeing in finally releases the native memory even when the write throws.
      allocator.free()
    }
  }
}
