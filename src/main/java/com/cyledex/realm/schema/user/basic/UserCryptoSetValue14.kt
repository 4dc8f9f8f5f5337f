/*
 * Links an object carried in a RealmAny into a property of a managed Realm object. The object is
 * taken out of the RealmAny, and the target object is then checked for validity. Managed input
 * must share the target's Realm reference, and unmanaged input is first copied into the Realm with
 * the captured update policy and cache. The final reference is converted to a transport value in a
 * temporary native allocator, written by property key, and the allocator is freed afterward.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

internal class UserCryptoSetValue14(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        val policy: UpdatePolicy = updatePolicy
        val holder = this@UserCryptoSetValue14.obj
        // Validating here, before the mediator and owner are read, stops a write to a closed or
        // deleted object before any copy happens.
        holder.checkValid()
        val mediator = holder.mediator
        val realmReference = holder.owner
        if (realmObject != null) {
            val reference: RealmObjectReference<*>? = realmObject.realmObjectReference
            if (reference != null) {
                // A managed object from another Realm reference is refused with
                // IllegalArgumentException and is not linked.
                if (reference.owner != realmReference) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm before being linked
                realmObject = copyToRealm(mediator, realmReference.asValidLiveRealmReference(), realmObject, policy, cache)
            }
        }
        // When a copy was made, this reference points to the newly managed object.
        val objRef: RealmObjectReference<*>? = realmObject?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            setValueTransport(allocator.realmObjectTransport(objRef))
        } finally {
            // Freeing in finally releases the allocator's native memory whether or not the write
            // succeeds.
            allocator.free()
        }
    }

    /**
     * The store uses RealmObjectHelper with a PropertyKey made from the captured key.
     */
    private fun setValueTransport(realmValue: RealmValue): Unit = RealmObjectHelper.setValueTransportByKey(this@UserCryptoSetValue14.obj, PropertyKey(key), realmValue)
}
