// Grants access to Realm's internal API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message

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
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Sets the object-typed property at key from the object held in a RealmAny. Managed objects must
 * share the target's owner, and unmanaged ones are imported first.
 */
@Suppress(
    "UNCHECKED_CAST",
    "IMPLICIT_CAST_TO_ANY",
)
class MessageSpecialSetValue94(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // asRealmObject yields the object as BaseRealmObject, or null, which is written as a null
        // reference.
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Checks the target before owner and mediator are read and before anything is imported.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        if (value != null) {
            val valueReference = value.realmObjectReference
            // A reference is present only for a managed object, which is linked without copying.
            if (valueReference != null) {
                // Managed objects must belong to the same realm version as the target
                if (valueReference.owner != owner) {
                    // Raised before the write, leaving the property unchanged.
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the live realm with the shared cache. The
                // returned managed copy then replaces value.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // A null value gives a null reference here, and that null is what gets stored.
        val objectReference = value?.realmObjectReference
        // Native memory for the transport below is taken from this allocator.
        val memAllocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            memAllocator.realmObjectTransport(objectReference)
        )
        // Releases the allocator's native memory once setValueTransportByKey has returned.
        memAllocator.free()
    }
}
