/*
 * Sets one object-link property of a managed object from a RealmAny that holds a Realm object or
 * null. A managed value is accepted only when it has the same owner reference as the target. An
 * unmanaged value is first copied in through copyToRealm with the given policy and cache. The
 * resulting reference then goes to the native setter through a temporary allocator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.asRealmObject
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmObjectInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ConnectionInfoObjectSetter46(private val obj: RealmObjectReference<*>, private val key: PropertyKey, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var value: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>()
        // The target is checked before its mediator and owner are read, so an invalid target fails
        // before anything is copied.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Managed objects must belong to this realm version; unmanaged ones are copied in first
        if (value != null) {
            val reference = value.realmObjectReference
            if (reference != null) {
                // A managed value whose owner differs from the target's owner is rejected rather
                // than linked across realm references.
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The cache is passed on so that an object reached more than once during one
                // import is copied only once.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // When the RealmAny held no object, this stays null and null is written to the link.
        val valueReference = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(obj, key,
                    allocator.realmObjectTransport(valueReference as RealmObjectInterop?))
        } finally {
            // Freeing in finally releases the transport memory even when the setter throws.
            allocator.free()
        }
    }
}
