/*
 * Writes an object link into one property of a managed object, taking the target from the RealmAny
 * passed to invoke. A managed target is linked as it is once it is shown to belong to the same
 * Realm, and an unmanaged one is first copied in. The link then goes through a native transport
 * value whose memory is freed after the write.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Holds the owning object, the property key, and the updatePolicy and cache used only when an
 * unmanaged target has to be copied.
 */
class SharedFolderSetObject42(val obj: RealmObjectReference<*>, val key: Long, val updatePolicy: UpdatePolicy, val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        // Unlike the collection setters, this one reads its argument: the linked object is
        // extracted from realmValue.
        val objectId: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Checked before the mediator and owning Realm are read, so an invalid owning object stops
        // the write here.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val realm: RealmReference = obj.owner
        val realmObject: BaseRealmObject? = if (objectId != null) {
            // A non-null reference marks an already managed object, and a null one marks an
            // unmanaged object; this decides between linking directly and copying.
            val ref: RealmObjectReference<out BaseRealmObject>? = objectId.realmObjectReference
            // A managed object from another Realm or version fails require with the message below.
            if (ref != null) {
                // Ensure that managed objects are not associated with another Realm
                require((ref.owner == realm)) {
                    "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit."
                }
                // Linked directly, with no copy made.
                objectId
            } else {
                // Copy unmanaged objects to the context Realm
                copyToRealm(
                    mediator,
                    realm.asValidLiveRealmReference(),
                    objectId,
                    updatePolicy,
                    cache
                )
            }
        } else {
            // No object gives a null reference below, so a null link is written.
            null
        }
        // Both branches leave a managed object, so this is its reference in the owning Realm.
        val ref = realmObject?.let { it.realmObjectReference }

        // Owns the native memory behind the transport value built in the call below.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                this.obj,
                PropertyKey(key),
                allocator.realmObjectTransport(ref)
            )
        } finally {
            // Runs in finally so the native memory is released even when the write throws.
            allocator.free()
        }
    }
}
