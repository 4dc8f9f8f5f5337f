/*
 * Stores one object link, taken from the RealmAny argument, in a property of a managed object.
 * invoke validates the target, refuses a managed object whose owner differs from the target's, and
 * copies an unmanaged object into the realm with the captured update policy and cache. It then
 * writes the link through a native transport whose allocator is freed afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.asRealmObject
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ObjectValueSetter30(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val reference = obj
        val propertyKey = key
        // Declared nullable and reassignable: a null skips the checks and writes a null link, and
        // an unmanaged object is replaced by its managed copy.
        var value: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>()
        val policy = updatePolicy
        val map = cache
        // Validity is checked before the mediator and owner are read, so an invalid target fails
        // before any copy or write.
        reference.checkValid()
        val mediator = reference.mediator
        val owner = reference.owner
        // Managed objects must belong to the same realm version; unmanaged ones are copied in first
        if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                // Owner equality is the test; on a match no copy is made and the existing managed
                // object is linked as it is.
                if (valueReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The copy needs a live realm reference from the owner; the caller's cache map and
                // update policy are passed straight through.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, policy, map)
            }
        }
        // Read after the copy so that it refers to the managed object; it stays null when value is
        // null.
        val objectReference = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // try/finally frees the allocator even when the native write throws, so the transport
        // memory is released on every path.
        try {
            RealmObjectHelper.setValueTransportByKey(
                reference,
                PropertyKey(propertyKey),
                allocator.realmObjectTransport(objectReference)
            )
        } finally {
            allocator.free()
        }
    }
}
