/*
 * Sets the object wrapped in a RealmAny as one link property of a managed Realm object, with the
 * property chosen by a numeric key. invoke checks that the target object is still valid, then
 * requires the linked object to share the target's realm reference; an unmanaged object is copied
 * in first with the update policy and cache. The link then passes through a native transport that
 * an allocator made for this call owns and frees.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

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

public class `File$special$$inlined$setValue$io_realm_kotlin_library$82`(
    private val obj: RealmObjectReference<*>,

    private val key: Long,

    private val updatePolicy: UpdatePolicy,

    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {

    override fun invoke(realmValue: RealmAny) {
        // When the RealmAny holds no object, managedValue stays null and the transport gets a null
        // reference.
        val value: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>()
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Managed objects must come from the same realm version; unmanaged ones are copied in first
        val managedValue = value?.let {
            val realmObjectReference = it.realmObjectReference
            if (realmObjectReference != null) {
                if (realmObjectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                it
            } else {
                copyToRealm(mediator, owner.asValidLiveRealmReference(), it, updatePolicy, cache)
            }
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                PropertyKey(key),
                allocator.realmObjectTransport(managedValue?.realmObjectReference)
            )
        } finally {
            // Freeing in finally releases the transport memory even if setValueTransportByKey
            // throws.
            allocator.free()
        }
    }
}
