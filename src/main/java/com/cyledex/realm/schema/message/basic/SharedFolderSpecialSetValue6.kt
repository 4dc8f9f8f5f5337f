/*
 * Stores an object link in one property of a managed object, taking the object out of a RealmAny.
 * An unmanaged object is first copied into the realm. A managed object must come from the same
 * owner. The link is then written through a transport value that lives in native memory, which is
 * freed once the write ends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.getRealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class `SharedFolder$special$$inlined$setValue$io_realm_kotlin_library$6`(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {


    override fun invoke(realmValue: RealmAny) {
        // Gives null when no object is held, and that null is carried through to the write below.
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Checks the target object first, so the mediator and owner read next belong to a valid
        // reference.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Managed objects must belong to this realm version; unmanaged ones are copied in first
        if (value != null) {
            val realmObjectReference = value.getRealmObjectReference()
            if (realmObjectReference != null) {
                // An object from another owner is rejected with IllegalArgumentException before
                // anything is written.
                require(realmObjectReference.owner == owner) { "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit." }
            } else {
                // The copy uses updatePolicy, and the caller's cache is passed on, so every copy
                // made during the same set shares one map.
                value = mediator.copyToRealm(owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // A null value gives a null reference here, and that is what reaches the transport.
        val reference = value?.getRealmObjectReference()
        // The allocator owns the native memory behind the transport and must be freed after the
        // write.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(reference))
        } finally {
            // Runs even when the write throws, so the transport memory is always released.
            allocator.free()
        }
    }
}
