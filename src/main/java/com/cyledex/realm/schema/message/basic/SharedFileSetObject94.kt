/*
 * Links one object property of a managed object to the object carried in a RealmAny. A managed
 * argument must share the target's realm reference. An unmanaged argument is first copied into the
 * target's realm. The resulting reference is then packed into a transport value and written by
 * property key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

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
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

internal class SharedFileSetObject94(private val obj: RealmObjectReference<*>, private val key: PropertyKey, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    public override fun invoke(realmValue: RealmAny) {
        var value: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>()
        // The target is validated before its mediator and owner are read, because both of them
        // feed the ownership check and the copy below.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        if (value != null) {
            val existingRef = value.realmObjectReference
            if (existingRef != null) {
                // Managed objects must belong to the same realm version as the target
                if (existingRef.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // An unmanaged object is copied in with updatePolicy and cache, and the managed
                // copy replaces value, so the copy's reference is the one that gets linked.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // A null value yields a null reference, which is handed to the transport as it is.
        val linkedObjRef: RealmObjectReference<*>? = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(linkedObjRef))
        } finally {
            allocator.free()
        }
    }
}
