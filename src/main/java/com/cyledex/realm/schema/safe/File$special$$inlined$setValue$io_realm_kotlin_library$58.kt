// Realm's internal setter API is only reachable with these suppressions
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Writes one object link into a property of a managed Realm object, given a RealmAny that may hold
 * an object. The property is chosen by the captured key. The object is first made managed: a
 * managed object is kept only if its owner equals this object's owner, and an unmanaged one is
 * copied into the realm with updatePolicy and cache. Its reference then goes to
 * RealmObjectHelper.setValueTransportByKey through a native allocator, which is freed whether the
 * write succeeds or throws.
 */
class `File$special$$inlined$setValue$io_realm_kotlin_library$58`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> kotlin.Unit {
    override fun invoke(realmValue: RealmAny) {
        // If this yields null, no import happens and a null reference is written to the property.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // This runs before mediator and owner are read and before any copy, so if it throws,
        // nothing has been imported into the realm.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Managed objects must belong to the same realm version; unmanaged ones are copied in first
        val managedValue: BaseRealmObject? = if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                if (valueReference.owner != owner) {
                    // Any owner that differs from this object's owner is refused, so a managed
                    // object from another owner is never linked here.
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            null
        }
        // The allocator holds the native memory behind the transport value, and the finally block
        // releases it even when the setter throws.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                PropertyKey(key),
                allocator.realmObjectTransport(managedValue?.realmObjectReference)
            )
        } finally {
            allocator.free()
        }
    }
}
