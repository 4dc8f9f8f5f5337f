/*
 * Stores a Realm object, taken out of a RealmAny, into the object-link property with the given
 * key, using Realm internals that the file-wide suppression opens up. A managed value is linked
 * directly, an unmanaged one is first copied into the realm with the given update policy and
 * cache, and null clears the link. The native transport memory for the write belongs to an
 * allocator that is released afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.channel.draft

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class DraftMessageValueSetter10(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override operator fun invoke(realmValue: RealmAny) {
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Throws if the owning object is no longer valid, before any copy is made.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val parent: RealmReference = obj.owner
        // Managed objects must belong to the same realm version; unmanaged ones are copied in first.
        if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                // Comparing owners means an object that belongs to a different realm reference is
                // refused rather than linked.
                if (valueReference.owner != parent) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                value = copyToRealm(mediator, parent.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        val assignedValue: RealmObjectReference<*>? = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                PropertyKey(key),
                allocator.realmObjectTransport(assignedValue),
            )
        } finally {
            // Freed in finally so the native transport memory is released even when the write
            // throws.
            allocator.free()
        }
    }
}
