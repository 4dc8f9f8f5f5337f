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
 * Links the object-typed property at key to the object inside a RealmAny. An unmanaged object is
 * imported into the target's realm first.
 */
@Suppress(
    "UNCHECKED_CAST",
    "IMPLICIT_CAST_TO_ANY",
)
class MessageSpecialSetValue90(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // Extracts the object as BaseRealmObject. A null result leads to writing a transport built
        // from a null reference below.
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The target is checked before any import, so an invalid target fails without copying
        // anything.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        if (value != null) {
            val valueReference = value.realmObjectReference
            // A non-null reference means value is already managed and can be linked as it is.
            if (valueReference != null) {
                // Managed objects must belong to the same realm version as the target
                if (valueReference.owner != owner) {
                    // Thrown before any write, so the property keeps its previous value.
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Copies the unmanaged object into the target's live realm, using updatePolicy and
                // the shared cache. The managed copy replaces value so that its reference can be
                // written.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        val objectReference = value?.realmObjectReference
        // The allocator owns the native memory of the transport built in the call below.
        val memAllocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                PropertyKey(key),
                memAllocator.realmObjectTransport(objectReference)
            )
        } finally {
            // Runs in finally, so the transport memory is freed whether the write returns or
            // throws.
            memAllocator.free()
        }
    }
}
