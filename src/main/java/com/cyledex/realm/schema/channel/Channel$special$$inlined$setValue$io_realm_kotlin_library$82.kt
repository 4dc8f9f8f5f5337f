/*
 * Sets a link property of a managed object to the realm object held in a RealmAny. invoke checks
 * that the target is valid and rejects a managed value whose owner differs from the target's
 * owner. An unmanaged value is copied into the realm first. The resulting managed reference is
 * written as a transport built by an allocator that exists only for this call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.channel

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

class `Channel$special$$inlined$setValue$io_realm_kotlin_library$82`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val reference = obj
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The target is validated before mediator and owner are read, so an invalid target fails
        // before anything is copied or written.
        reference.checkValid()
        val mediator = reference.mediator
        val owner = reference.owner
        // A null value skips both the owner check and the copy, so a null reference reaches
        // realmObjectTransport.
        if (value != null) {
            val valueReference = value.getRealmObjectReference()
            if (valueReference != null) {
                // A managed object has to belong to the same realm version as the target
                if (valueReference.owner != owner) {
                    // Owners are compared by equality, so an object read from another version of
                    // the realm is refused rather than linked.
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm first
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // After the copy branch, value is either the original managed object or its new managed
        // copy, so this reference belongs to the target's owner.
        val managedReference = value?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                reference,
                PropertyKey(key),
                allocator.realmObjectTransport(managedReference)
            )
        } finally {
            // Freeing in finally releases the transport memory even when setValueTransportByKey
            // throws.
            allocator.free()
        }
    }
}
