// Calls into realm-kotlin internals.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.asRealmObject
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmObjectInterop
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Callback that stores the Realm object held in a RealmAny into an object link property, importing
 * unmanaged objects first; updatePolicy and cache are passed to that import.
 */
class SafeLinkSetValue10(
  private val obj: RealmObjectReference<*>,
  private val key: Long,
  private val updatePolicy: UpdatePolicy,
  private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
  public override fun invoke(realmValue: RealmAny) {
    val obj: RealmObjectReference<*> = this.obj
    val key: Long = this.key
    // A null here skips the import and passes a null reference on to the transport.
    val value: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>()
    val updatePolicy: UpdatePolicy = this.updatePolicy
    val cache: MutableMap<BaseRealmObject, BaseRealmObject> = this.cache
    // Runs the validity check on the target object before its mediator and owner are read.
    obj.checkValid()
    val mediator: Mediator = obj.mediator
    val owner: RealmReference = obj.owner
    // Managed objects must belong to the same realm version; unmanaged ones are copied in first.
    val nextValue: BaseRealmObject? = value?.let { value ->
        val ref: RealmObjectReference<*>? = value.realmObjectReference
        when {
          ref != null -> {
            // A managed value is accepted only if it belongs to the same realm reference as the
            // target; otherwise require throws IllegalArgumentException.
            require(ref.owner == owner) {
                "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit."
            }
            // Already-managed values are used as they are, not copied.
            value
          }
          else -> copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
        }
    }
    val realmObjectInterop: RealmObjectInterop? = nextValue?.realmObjectReference
    // The allocator owns the native memory for the transport and is freed in finally, even if the
    // write throws.
    val allocator: JvmMemTrackingAllocator = JvmMemTrackingAllocator()
    try {
      RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key),
          allocator.realmObjectTransport(realmObjectInterop))
    } finally {
      allocator.free()
    }
  }
}
