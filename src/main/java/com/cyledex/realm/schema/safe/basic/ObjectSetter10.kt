/*
 * Sets an object-link property from the object carried in a RealmAny, packaged as a callback. It
 * handles three cases. A null value writes a null link. An object already managed under the
 * parent's owner is linked as it is. An unmanaged object is first copied into the realm. The
 * resulting reference reaches the native setter through a temporary allocator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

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

class ObjectSetter10(
        private val obj: RealmObjectReference<out BaseRealmObject>,
        private val key: PropertyKey,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmAny: RealmAny) {
        val value: BaseRealmObject? = realmAny.asRealmObject(BaseRealmObject::class)
        // Checking validity before reading mediator and owner makes a deleted or closed parent
        // fail before any copy is made.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Managed objects must belong to the same realm version; unmanaged ones are copied in
        val newValue = if (value != null) {
            val reference = value.realmObjectReference
            if (reference != null) {
                // A managed object whose owner differs from the parent's owner is rejected instead
                // of being linked.
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                // The copy yields the managed counterpart, and its reference is the one written
                // below.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            null
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(newValue?.realmObjectReference))
        } finally {
            // Freeing in finally releases the transport memory even when the native setter throws.
            allocator.free()
        }
    }
}
