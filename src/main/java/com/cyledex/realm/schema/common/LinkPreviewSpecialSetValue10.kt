/*
 * Writes an object link held in a RealmAny into one property of a managed LinkPreview. invoke
 * first checks that the target reference is valid. It then rejects a managed source owned by a
 * different RealmReference, or copies an unmanaged source in with the given update policy and
 * shared cache. Finally it passes the resulting reference through a native transport, which is
 * freed even if the write throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.common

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
 * Sets the realm object held by a [RealmAny] on a property of a [LinkPreview], given by its key.
 * Unmanaged objects are copied into the realm first.
 */
class LinkPreviewSpecialSetValue10(
    private val obj: RealmObjectReference<LinkPreview>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        // If the RealmAny holds no object, this is null, so the import is skipped and a null
        // reference is handed to the transport.
        var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        if (realmObject != null) {
            val reference = realmObject.realmObjectReference
            if (reference != null) {
                // Managed objects must belong to the same realm version
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The managed copy replaces the unmanaged instance, because only a managed object
                // has the realmObjectReference that the transport below needs.
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                PropertyKey(key),
                allocator.realmObjectTransport(realmObject?.realmObjectReference)
            )
        } finally {
            // Freeing in finally releases the transport memory whether or not the native write
            // succeeds.
            allocator.free()
        }
    }
}
