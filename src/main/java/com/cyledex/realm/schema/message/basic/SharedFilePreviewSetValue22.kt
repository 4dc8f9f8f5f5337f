/*
 * Links an object-typed property of a managed object to the object carried by a RealmAny. Managed
 * objects must share the target's owner. An unmanaged one is first imported with the given update
 * policy, and the cache is shared across the import. The link is written through a native
 * transport that exists only for the duration of this call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.asRealmObject
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class SharedFilePreviewSetValue22 public constructor(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : kotlin.Function1<RealmAny, kotlin.Unit> {
    override fun invoke(realmValue: RealmAny): kotlin.Unit {
        var realmObject: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>()
        // Validating the target up front stops an invalid object before any copy into the realm
        // happens.
        obj.checkValid()
        val mediator = obj.mediator
        val realm = obj.owner
        if (realmObject != null) {
            val realmObjectReference = realmObject.realmObjectReference
            if (realmObjectReference != null) {
                // A managed object whose owner is not this target's owner cannot be linked. The
                // exception suggests findLatest to get a matching copy.
                if (realmObjectReference.owner != realm) {
                    throw IllegalArgumentException(
                        "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                                "up-to-date version of the object in the given context before importing\n" +
                                "it."
                    )
                }
            } else {
                // Unmanaged objects are copied into the realm before being linked
                realmObject = copyToRealm(mediator, realm.asValidLiveRealmReference(),
                    realmObject, updatePolicy, cache)
            }
        }
        val nativePointer = realmObject?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // The allocator's native memory is released in finally, so a failed write does not skip
        // the free.
        try {
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key),
                allocator.realmObjectTransport(nativePointer))
        } finally {
            allocator.free()
        }
    }
}
