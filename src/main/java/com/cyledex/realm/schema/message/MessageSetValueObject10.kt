/*
 * Writes a Realm object, or null, into an object-link property of a managed Message identified by
 * key. The object is taken out of the incoming RealmAny, checked against the owning realm or
 * copied into it, and then passed as a native transport value allocated for this single write.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class MessageSetValueObject10(
    private val obj: RealmObjectReference<Message>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Fails before any import work if the target Message is no longer valid.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Managed objects must come from the same realm version; unmanaged ones are copied in first.
        if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                // A managed object whose owner differs from this Message's owner is rejected
                // instead of linked.
                if (valueReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // updatePolicy governs how the copy treats objects with an existing primary key,
                // and cache is shared with the rest of the operation.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // A null value gives a null reference here, so the property is set to null.
        val reference = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(reference))
        } finally {
            // Freeing in finally releases the native transport memory even when the write throws.
            allocator.free()
        }
    }
}
