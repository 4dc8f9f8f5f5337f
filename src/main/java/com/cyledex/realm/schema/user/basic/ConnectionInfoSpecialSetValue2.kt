/*
 * Assigns the Realm object inside a RealmAny to a link property of a managed object. A managed
 * object must have the same owner as the target, while an unmanaged one is copied into the live
 * realm with updatePolicy and cache. The reference is then handed to the internal helper as a
 * native transport, and the allocator is always freed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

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

class ConnectionInfoSpecialSetValue2(private val `obj`: RealmObjectReference<out BaseRealmObject>, private val key: Long,
    private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) ->
    Unit {
    override fun invoke(realmValue: RealmAny): Unit {
      // Null is allowed: it passes both branches untouched and is written as a null reference.
      var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
      // Done first, so an invalid target fails before copyToRealm can add anything.
      obj.checkValid()
      val mediator: Mediator = obj.`mediator`
      val owner: RealmReference = obj.`owner`
      if (realmObject != null) {
        val reference = realmObject.realmObjectReference
        if (reference != null) {
          // A managed object must belong to the same realm version
          require(reference.`owner` == owner) {
            "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                "up-to-date version of the object in the given context before importing\n" +
                "it."
          }
        } else {
          // Unmanaged objects are copied into the realm first
          realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
        }
      }
      // The native memory behind the transport belongs to this allocator, and the finally block
      // releases it whether or not the write succeeds.
      val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
      try {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key),
            allocator.realmObjectTransport(realmObject?.realmObjectReference))
      } finally {
        allocator.free()
      }
    }
  }
