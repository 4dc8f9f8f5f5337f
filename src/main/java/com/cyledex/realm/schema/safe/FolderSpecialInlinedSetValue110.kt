/*
 * Links the object held by a RealmAny into one property of a live object. A managed object is used
 * as is when it shares the target's owner, while an unmanaged one is first copied into the realm
 * with the given update policy and cache. The resulting reference is wrapped as a native transport
 * value and written by key.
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

// Stores the object held by the RealmAny, copying unmanaged objects into the realm first.
class FolderSpecialInlinedSetValue110(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // A RealmAny holding no object gives null here, which skips the let block so null reaches
        // realmObjectTransport.
        val value = realmValue.asRealmObject<BaseRealmObject>()
        val updatePolicy = updatePolicy
        val cache = cache
        // Validity is checked before mediator and owner are read, so an invalid target fails here
        // before any copy is made.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        val realmReference = value?.let {
            val objReference = value.realmObjectReference
            if (objReference != null) {
                // A managed object from a different owner is rejected with
                // IllegalArgumentException instead of being linked.
                if (objReference.owner != owner) {
                    throw IllegalArgumentException(
                        """
                    Cannot import an outdated object. Use findLatest(object) to find an
                    up-to-date version of the object in the given context before importing
                    it.
                    """.trimIndent()
                    )
                }
                objReference
            } else {
                // An unmanaged object needs a live realm reference to be copied into; copyToRealm
                // returns the managed copy whose reference is then stored.
                val refCounted = owner.asValidLiveRealmReference()
                val copyInResult =
                    copyToRealm(mediator, refCounted, value, updatePolicy, cache)
                copyInResult.realmObjectReference
            }
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                PropertyKey(key),
                allocator.realmObjectTransport(realmReference)
            )
        } finally {
            // Freeing in finally releases the allocator's memory even when the write throws.
            allocator.free()
        }
    }
}
