/*
 * Stores an object held in a RealmAny into a link property of a managed Realm object. It takes the
 * object out of the RealmAny and checks that the target object is valid. A managed object must
 * belong to the same Realm reference as the target, while an unmanaged one is first copied into
 * the Realm using the captured update policy and cache. The resulting reference is then turned
 * into a transport value inside a short-lived native allocator and written by key. The file-level
 * suppression lets the code reach Realm library members that are not public.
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

internal class UserCryptoSetValue10(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        val policy: UpdatePolicy = updatePolicy
        val holder = this@UserCryptoSetValue10.obj
        // The check runs before the object's mediator and owner are read, so an invalid target
        // object fails before any copy is made.
        holder.checkValid()
        val mediator = holder.mediator
        val realmReference = holder.owner
        if (realmObject != null) {
            val reference: RealmObjectReference<*>? = realmObject.realmObjectReference
            if (reference != null) {
                // An object managed by a different Realm reference than the target's owner is
                // rejected rather than linked.
                if (reference.owner != realmReference) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm before being linked
                realmObject = copyToRealm(mediator, realmReference.asValidLiveRealmReference(), realmObject, policy, cache)
            }
        }
        // After a copy, this is the reference of the new managed object, not of the unmanaged
        // input.
        val objRef: RealmObjectReference<*>? = realmObject?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            setValueTransport(allocator.realmObjectTransport(objRef))
        } finally {
            // The free call sits in finally so that native transport memory is released even when
            // the write throws.
            allocator.free()
        }
    }

    /**
     * The write goes through the same RealmObjectHelper path as a plain value, using a PropertyKey
     * built from the captured key.
     */
    private fun setValueTransport(realmValue: RealmValue): Unit = RealmObjectHelper.setValueTransportByKey(this@UserCryptoSetValue10.obj, PropertyKey(key), realmValue)
}
