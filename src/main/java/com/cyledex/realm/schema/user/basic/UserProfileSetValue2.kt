/*
 * Takes the object held in a RealmAny and writes a link to it into the target's property, picked
 * by the stored key. A managed object is used as it is, and an unmanaged one is copied into the
 * realm first. The link then goes through a native transport whose memory is freed after the
 * write.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.getRealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Stores the object held by a [RealmAny] into the property, copying unmanaged objects into the realm first.
 */
class `UserProfile$special$$inlined$setValue$io_realm_kotlin_library$2` (private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : Function1<RealmAny, Unit> {
    
    override fun invoke(realmValue: io.realm.kotlin.types.RealmAny) {
        val reference = obj
        // If no object comes out, value stays null and the null check below is skipped, so a null
        // reference is what gets written.
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The target is checked here, before its mediator and owner are read for the comparison
        // and copy below.
        reference.checkValid()
        val mediator = reference.mediator
        val owner = reference.owner
        if (value != null) {
            val valueReference = value.getRealmObjectReference()
            if (valueReference != null) {
                // Managed objects must belong to the same realm version
                if (valueReference.owner != owner) {
                    // For example, an object whose owner differs from the target's is rejected
                    // here, so nothing is copied or written.
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // An unmanaged object has no reference, so it is copied into the live realm with
                // the same update policy and cache, and the managed copy is linked instead.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        val transportReference = value?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(reference, PropertyKey(key), allocator.realmObjectTransport(transportReference))
        } finally {
            // Because this is in finally, the transport's native memory is released even when the
            // write throws.
            allocator.free()
        }
    }
}
