/*
 * Stores the object carried by a RealmAny into one property of a managed SharedFolder. invoke
 * unwraps the object and makes sure it is managed by the same owner as the folder. If it has no
 * reference yet, invoke copies it into the realm. It then writes that object's reference through a
 * native transport value that only lives for this call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.realmObjectReference

class SharedFolderSetObject38(private val `obj`: io.realm.kotlin.internal.RealmObjectReference<SharedFolder>, private val key: kotlin.Long, private val updatePolicy: io.realm.kotlin.UpdatePolicy, private val cache: kotlin.collections.MutableMap<io.realm.kotlin.types.BaseRealmObject, io.realm.kotlin.types.BaseRealmObject>) : kotlin.jvm.functions.Function1<io.realm.kotlin.types.RealmAny, kotlin.Unit> {
  public override operator fun invoke(realmValue: io.realm.kotlin.types.RealmAny) {
    // A null result skips the owner check and the copy, and the property is then written with a
    // null object reference.
    val realmObject: io.realm.kotlin.types.BaseRealmObject? =
      realmValue.asRealmObject<io.realm.kotlin.types.BaseRealmObject>(io.realm.kotlin.types.BaseRealmObject::class)
    // The folder is checked before its mediator and owner are read, since the copy and the write
    // both depend on them.
    obj.checkValid()
    val mediator = obj.mediator
    val owner = obj.owner
    // A managed object must belong to the same realm version; an unmanaged one is copied in first.
    val managedObject: io.realm.kotlin.types.BaseRealmObject? = if (realmObject != null) {
      val reference = realmObject.realmObjectReference
      if (reference != null) {
        // An object whose reference has a different owner is rejected rather than linked.
        if (reference.owner != owner) {
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
        realmObject
      } else {
        // The cache is passed on with the update policy so that copyToRealm can use them while
        // turning this unmanaged object into a managed one.
        io.realm.kotlin.internal.copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
      }
    } else {
      null
    }
    // The allocator is created only after the object is resolved, so a thrown
    // IllegalArgumentException or a failed copy leaves no native memory to free.
    val allocator: io.realm.kotlin.internal.interop.MemTrackingAllocator = io.realm.kotlin.internal.interop.JvmMemTrackingAllocator()
    try {
    io.realm.kotlin.internal.RealmObjectHelper.setValueTransportByKey(
      obj,
      io.realm.kotlin.internal.interop.PropertyKey(key),
      allocator.realmObjectTransport(managedObject?.realmObjectReference)
    )
    } finally {
    // The native memory for the transport is released once the write has finished or failed.
    allocator.free()
    }
  }
}
