/*
 * Sets a single object-link property of obj from a RealmAny that holds an object. The object is
 * resolved first: a managed one must share obj's owner, an unmanaged one is copied into the realm
 * with the given policy and cache, and null stays null. Its reference is then packed into a native
 * transport and written. The allocator is freed afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

// Stores the object held by the RealmAny value, copying unmanaged objects into the realm first.
class ObjectSetter74(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val reference = obj
        val propertyKey = key
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        val policy = updatePolicy
        val objectCache = cache
        // obj is checked before its mediator and owner are used for the copy or the write.
        reference.checkValid()
        val mediator: Mediator = reference.mediator
        val owner: RealmReference = reference.owner
        if (value != null) {
            val realmObjectReference = value.realmObjectReference
            if (realmObjectReference != null) {
                // A managed object is never copied here. One whose owner differs from obj's owner
                // is rejected instead of linked.
                if (realmObjectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // value is replaced by copyToRealm's result, and that result is what gets linked
                // below. The shared cache goes along with the copy.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, policy, objectCache)
            }
        }
        // A null value gives a null reference, so the transport written below carries no object.
        val valueReference = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                reference,
                PropertyKey(propertyKey),
                allocator.realmObjectTransport(valueReference),
            )
        } finally {
            // This runs in finally, so the allocator is released whether or not the write throws.
            allocator.free()
        }
    }
}
