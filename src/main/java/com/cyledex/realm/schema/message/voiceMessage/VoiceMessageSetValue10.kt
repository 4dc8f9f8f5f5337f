/*
 * Sets an object-link property of a managed object from a RealmAny holding a Realm object. The
 * argument is first made to belong to the same owner as the target: a managed object from another
 * owner is rejected, and an unmanaged one is copied in with the stored update policy and cache.
 * The resulting reference, or null, is packed into native transport memory and written to the
 * property by key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.voiceMessage

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.RealmObjectInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

internal class VoiceMessageSetValue10(
        private val obj: RealmObjectReference<out BaseRealmObject>,
        private val key: Long,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<Any, RealmObjectInterop>
) : Function1<RealmAny, Unit> {
  override fun invoke(realmValue: RealmAny) {
    var voiceMessageArg: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
    val updatePolicyArg: UpdatePolicy = updatePolicy
    val cacheArg: MutableMap<Any, RealmObjectInterop> = cache
    val objectLiveReference: RealmObjectReference<out BaseRealmObject> = obj
    // Checks that the target is still valid before any copy or write is attempted.
    objectLiveReference.checkValid()
    val mediator = objectLiveReference.mediator
    val owner = objectLiveReference.owner
    if (voiceMessageArg != null) {
        val realmObjectReference = voiceMessageArg.realmObjectReference
        if (realmObjectReference != null) {
            // Managed objects must share the target's owner; one from another version is refused
            // rather than linked.
            if (realmObjectReference.owner != owner) {
                throw IllegalArgumentException(
                        """Cannot import an outdated object. Use findLatest(object) to find an
up-to-date version of the object in the given context before importing
it."""
                )
            }

        } else {
            // An unmanaged object is inserted into the target's live Realm first, passing the
            // shared cache along, so a managed reference exists to link to.
            voiceMessageArg = copyToRealm(mediator,
                    owner.asValidLiveRealmReference(),
                    voiceMessageArg,
                    updatePolicyArg,
                    cacheArg
            )
        }
    }
    // Null only when voiceMessageArg is null, in which case a null object transport is written.
    val valueRealmObjectReference: RealmObjectReference<out BaseRealmObject>? =
            voiceMessageArg?.realmObjectReference

    // The native transport memory is released after the write, whether or not it succeeds
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    try {
        RealmObjectHelper.setValueTransportByKey(
                objectLiveReference,
                key,
                allocator.realmObjectTransport(valueRealmObjectReference as RealmObjectInterop?)
        )
    } finally {
        allocator.free()
    }
  }
}
