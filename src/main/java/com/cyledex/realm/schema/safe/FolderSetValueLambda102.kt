/*
 * Links the object held by a RealmAny into one property of a managed object. invoke extracts the
 * object and validates the target reference. It then refuses a managed object owned elsewhere,
 * copies an unmanaged one into the owning realm, and sends the resulting reference through a
 * temporary transport to setValueTransportByKey.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * updatePolicy and cache are passed only to copyToRealm; the cache map is not read by this class.
 */
public class FolderSetValueLambda102(
    private val reference: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny): Unit {
        var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The validity check comes before owner and mediator are read and before any copy, so
        // nothing is copied for a target that fails it.
        reference.checkValid()
        val mediator = reference.mediator
        val owningRealm = reference.owner
        if (realmObject != null) {
            val objectReference = realmObject.realmObjectReference
            if (objectReference != null) {
                // The != check uses equals on the owner references, so a managed object belonging
                // to any other owner throws before anything is written.
                if (objectReference.owner != owningRealm) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm before being linked
                realmObject = copyToRealm(
                    mediator,
                    owningRealm.asValidLiveRealmReference(),
                    realmObject,
                    updatePolicy,
                    cache
                )
            }
        }
        // This is null when realmObject is null, and realmObjectTransport then receives a null
        // reference.
        val realmObjectReference = realmObject?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            // Because free sits in finally, the allocator's native memory is released even if
            // setValueTransportByKey throws.
            RealmObjectHelper.setValueTransportByKey(reference, PropertyKey(key), allocator.realmObjectTransport(realmObjectReference))
        } finally {
            allocator.free()
        }
    }
}
