/*
 * Links the object held by a RealmAny into one property of a managed object. invoke extracts the
 * object and validates the target reference. It then refuses a managed object whose owner differs,
 * copies an unmanaged one into the owning realm, and passes the resulting reference through a
 * transport that lives only for the set call.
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
 * The cache map and updatePolicy go only to copyToRealm; this class does not read the cache.
 */
public class FolderSetValueLambda106(
    private val reference: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny): Unit {
        var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // This check precedes reading owner and mediator and any copy, so copyToRealm only runs
        // for a target that passed it.
        reference.checkValid()
        val mediator = reference.mediator
        val owningRealm = reference.owner
        if (realmObject != null) {
            val objectReference = realmObject.realmObjectReference
            if (objectReference != null) {
                // Owner comparison is equals on the realm references, so a managed object from
                // another owner is refused before any write or copy.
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
        // realmObject being null makes this null, and that null reference is what the transport
        // carries.
        val realmObjectReference = realmObject?.realmObjectReference
        // The allocator is created only after all checks and any copy, so an exception thrown
        // above leaves no native memory to free.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(reference, PropertyKey(key), allocator.realmObjectTransport(realmObjectReference))
        } finally {
            // The transport is freed once the set call returns or throws, because nothing keeps it afterwards.
            allocator.free()
        }
    }
}
