/*
 * Callback that stores the object held in a RealmAny into an object-link property of a managed
 * SharedFile. It takes the object out of realmValue and checks that the target is valid. A managed
 * object must share the target's realm version, while an unmanaged one is first copied in with
 * copyToRealm, using the captured update policy and cache. The resulting reference is packed into
 * a native transport by a tracking allocator and set by key, and the allocator is freed
 * afterwards.
 */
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
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class SharedFileSetValue10(
   private val obj: RealmObjectReference<SharedFile>,
   private val key: Long,
   private val updatePolicy: UpdatePolicy,
   private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
): Function1<RealmAny, Unit> {
   override fun invoke(realmValue: RealmAny) {
      obj.let {
         var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
         // This runs before mediator and owner are read, so an invalid target fails before any
         // object is copied into the realm.
         it.checkValid()
         val mediator: Mediator = it.mediator
         val owner: RealmReference = it.owner
         if (value != null) {
            val objectReference = value.realmObjectReference
            if (objectReference != null) {
               // Managed objects must belong to the same realm version
               if (objectReference.owner != owner) {
                  throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
               }
            } else {
               // Unmanaged objects are copied into the realm first
               value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
         }
         // When value is null, the null reference goes to realmObjectTransport unchanged.
         val valueReference = value?.realmObjectReference
         val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
         try {
             RealmObjectHelper.setValueTransportByKey(it, PropertyKey(key), allocator.realmObjectTransport(valueReference))
         } finally {
             // Freeing in finally releases the transport's native memory even when
             // setValueTransportByKey throws.
             allocator.free()
         }
      }
   }
}
