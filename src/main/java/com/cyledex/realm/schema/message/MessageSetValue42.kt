/*
 * Writes the object held by a RealmAny into an object property. A managed object is accepted only
 * when it shares the target's owner, and an unmanaged object is copied into the realm first. The
 * resulting reference, or null, is then passed to the native layer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message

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

/**
 * Stores the object held by a [RealmAny] in an object property, copying it into the realm first if it is unmanaged.
 */
class MessageSetValue42(obj: RealmObjectReference<BaseRealmObject>, key: PropertyKey, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>):
    (RealmAny) -> Unit {
    private val obj = obj
    private val key = key
    private val updatePolicy = updatePolicy
    private val cache = cache
    override fun invoke(realmValue: RealmAny) {
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The target is validated before its mediator and owner are used, so a stale target fails
        // before anything is imported.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        if (value != null) {
            val reference = value.realmObjectReference
            if (reference != null) {
                // Managed objects must belong to the same realm version as the target
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The copy turns value into a managed object with a non-null reference. The update
                // policy and cache are handed on unchanged.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            // A null value is written as a null reference.
            RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(value?.realmObjectReference))
        } finally {
            // Freeing happens in finally, so the native transport memory is released even if the
            // write throws.
            allocator.free()
        }
    }
}
