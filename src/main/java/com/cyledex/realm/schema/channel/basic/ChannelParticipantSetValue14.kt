/*
 * Stores the Realm object inside a RealmAny into one property of a ChannelParticipant. Unmanaged
 * objects are copied into obj's realm first. Managed objects must share obj's owner. The resulting
 * reference is then written under the fixed key by way of a native transport.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.channel.basic

import io.realm.kotlin.ext.asRealmObject
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmObjectInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

internal class ChannelParticipantSetValue14(private val obj: RealmObjectReference<com.cyledex.realm.schema.channel.basic.ChannelParticipant>, private val key: PropertyKey, private val updatePolicy: io.realm.kotlin.UpdatePolicy, private val cache: MutableMap<io.realm.kotlin.types.BaseRealmObject, io.realm.kotlin.internal.RealmObjectReference<out io.realm.kotlin.types.BaseRealmObject>>): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var value: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>()
        // The object is checked for validity before its mediator and owner are used and before any
        // copy is made.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Unmanaged objects are imported first; managed ones must belong to the same realm version
        if (value != null) {
            val existingReference = value.realmObjectReference
            if (existingReference != null) {
                // A managed object whose owner differs from obj's owner is refused with an
                // IllegalArgumentException instead of being written.
                if (existingReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The managed copy takes the place of value, so its reference is the one written;
                // update policy and cache come unchanged from the caller.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // A null value yields a null reference, which is passed to the transport as is.
        val objectReference = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj, key, allocator.realmObjectTransport(objectReference as RealmObjectInterop?)
            )
        } finally {
            // Runs in finally, so the transport memory is released even if setValueTransportByKey
            // throws.
            allocator.free()
        }
    }
}
