// checkValid and setValueTransportByKey are internal to the Realm library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject

/**
 * Sets the object held by a RealmAny as the value of the property, copying unmanaged objects
 * into the realm first.
 */
class `SharedFolder$special$$inlined$setValue$io_realm_kotlin_library$74` constructor(
    private val obj: io.realm.kotlin.internal.RealmObjectReference<*>,
    private val key: kotlin.Long,
    private val updatePolicy: io.realm.kotlin.UpdatePolicy,
    private val cache: kotlin.collections.MutableMap<BaseRealmObject, BaseRealmObject>,
):
    Function1<io.realm.kotlin.types.RealmAny, kotlin.Unit> {
    /**
     * The object is read out of the RealmAny first, then the target reference is checked, and only
     * after both succeed does any copy or write happen.
     */
    override fun invoke(realmAny: io.realm.kotlin.types.RealmAny) {
        var value: BaseRealmObject? = realmAny.asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // A null value falls through to the write and stores a null link, while a non-null value
        // is either checked for ownership or copied in.
        if (value != null) {
            val reference = value.realmObjectReference
            if (reference != null) {
                // The owners are compared as references, so an object managed by a different realm
                // reference is refused here instead of being linked across owners.
                if (reference.owner != owner) {
                    throw IllegalArgumentException(
                        "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit."
                    )
                }
            } else {
                // copyToRealm returns the managed counterpart of the unmanaged object, and
                // reassigning value lets the write below pass its realmObjectReference instead of
                // null.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // Native memory for the object transport comes from this allocator, and the finally block
        // releases it on both success and failure.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                PropertyKey(key),
                allocator.realmObjectTransport(value?.realmObjectReference)
            )
        } finally {
            allocator.free()
        }
    }
}
