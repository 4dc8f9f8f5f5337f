/*
 * Sets one object-link property of a managed object from the object inside a RealmAny, run as a
 * (RealmAny) -> Unit function. invoke first validates the target. It then refuses managed objects
 * owned elsewhere and copies unmanaged ones into the realm. Last, it writes the resulting managed
 * reference, or null, through a native transport.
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
import io.realm.kotlin.internal.interop.RealmObjectInterop
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class FileSetObject158 : Function1<RealmAny, Unit> {
    private val obj: RealmObjectReference<*>
    private val key: Long
    private val updatePolicy: UpdatePolicy
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>

    constructor(obj: RealmObjectReference<*>, key: Long, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>) : super() {
        this.obj = obj
        this.key = key
        this.updatePolicy = updatePolicy
        this.cache = cache
    }

    // Stores the object held by the value, copying unmanaged objects into the realm first.
    override fun invoke(realmValue: RealmAny) {
        val reference = obj
        var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // checkValid runs before mediator and owner are read, so an invalid target stops the call
        // before anything is copied into the realm.
        reference.checkValid()
        val mediator: Mediator = reference.mediator
        val owner: RealmReference = reference.owner
        if (realmObject != null) {
            val objectReference = realmObject.realmObjectReference
            if (objectReference != null) {
                // The owner check refuses a managed object from any other realm reference instead
                // of linking it; the message points to findLatest for a current copy.
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // An object with no reference is unmanaged, so it is copied in using the stored
                // update policy and the shared cache.
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        // This is read after any copy, so it refers to the managed copy, or is null when the
        // RealmAny held no object.
        val managedReference = realmObject?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(reference, PropertyKey(key),
                allocator.realmObjectTransport(managedReference as RealmObjectInterop?))
        } finally {
            allocator.free()
        }
    }
}
