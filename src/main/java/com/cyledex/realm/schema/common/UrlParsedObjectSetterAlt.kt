/*
 * Assigns an object-link property of a managed object from a RealmAny. invoke pulls out the
 * object, keeps it if it is already managed under the same owner, copies it into the live realm if
 * it is unmanaged, and writes the resulting reference through a native transport allocated and
 * freed within the call. updatePolicy and cache matter only for that copy.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.common

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

@Suppress(
    "NAME_SHADOWING",
    "TOO_MANY_CREATED_ARGUMENTS",
    "UNCHECKED_CAST"
)
public class UrlParsedObjectSetterAlt : (RealmAny) -> Unit {
    private val obj: RealmObjectReference<out BaseRealmObject>

    private val key: PropertyKey

    private val updatePolicy: UpdatePolicy

    private val cache: UnmanagedToManagedObjectCache

    public constructor(
        obj: RealmObjectReference<out BaseRealmObject>,
        key: PropertyKey,
        updatePolicy: UpdatePolicy,
        cache: UnmanagedToManagedObjectCache,
    ): super() {
        this.obj = obj
        this.key = key
        this.updatePolicy = updatePolicy
        this.cache = cache
    }

    public override operator fun invoke(realmValue: RealmAny) {
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The owning object must still be valid; this check runs before its mediator and owner are
        // taken.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        if (value != null) {
            val reference = value.realmObjectReference
            if (reference != null) {
                // Managed objects must belong to the same realm version
                if (reference.owner != owner) {
                    // A managed object whose owner is not equal to this object's owner cannot be
                    // linked and raises IllegalArgumentException.
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Without a reference the object is unmanaged, so it is copied into the realm and
                // value is replaced by the managed copy.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // Memory for the reference transport comes from this allocator, which must outlive the
        // write below.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(value?.realmObjectReference))
        } finally {
            // Runs whether or not setValueTransportByKey throws, so the native memory is always
            // released.
            allocator.free()
        }
    }
}
