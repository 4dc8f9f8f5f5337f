/*
 * Sets an object-link property on a managed ExternalLink from a RealmAny. invoke takes the held
 * object, checks the target reference, and rejects a managed object from another owner reference.
 * It copies an unmanaged object into the realm, then wraps the resulting reference in an object
 * transport from a native allocator. That transport goes to
 * RealmObjectHelper.setValueTransportByKey for column key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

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
import io.realm.kotlin.internal.interop.RealmObjectInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmObject

/**
 * Stores the object held by a RealmAny as a link, copying it into the realm first when it is unmanaged.
 */
class ExternalLinkSetValue10(
    val obj: RealmObjectReference<ExternalLink>,
    val `$key`: Long,
    val updatePolicy: UpdatePolicy,
    val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    operator override fun invoke(realmValue: RealmAny): Unit {
        val reference = this.obj
        val key = PropertyKey(this.`$key`)
        // When this is null, the ownership checks and copy below are skipped and a null object
        // transport is written.
        var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        val policy = this.updatePolicy
        val cache = this.`$cache`
        // Validity is checked before mediator and owner are used, so an invalid reference stops
        // the call before anything is copied into the realm.
        reference.checkValid()
        val mediator: Mediator = reference.mediator
        val owner: RealmReference = reference.owner
        if (realmObject != null) {
            val objectReference = realmObject.realmObjectReference
            if (objectReference != null) {
                // A managed object is linked only when it belongs to the same owner reference as
                // the object being written.
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied in under updatePolicy, sharing `$cache` with the
                // caller's other copies.
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, policy, cache)
            }
        }
        // After a copy, realmObject is the managed copy, so this holds its reference rather than
        // the unmanaged input's.
        val targetReference = if (realmObject != null) realmObject.realmObjectReference else null
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                    reference,
                    key,
                    allocator.realmObjectTransport(targetReference as RealmObjectInterop?)
            )
        } finally {
            // The transport is built from this allocator, so it is freed only once the write has finished.
            allocator.free()
        }
    }
}
