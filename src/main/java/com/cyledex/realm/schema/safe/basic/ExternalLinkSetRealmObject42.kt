/*
 * Assigns the object inside a RealmAny to a link property of a managed object. After a validity
 * check on the target, a managed object is accepted only if its owner equals the target's owner,
 * and an unmanaged one is copied in first. Its reference is then written through a transport built
 * by an allocator that is released afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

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

class `ExternalLink$special$$inlined$setValue$io_realm_kotlin_library$42`(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override operator fun invoke(realmValue: RealmAny) {
        val reference = obj
        var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        reference.checkValid()
        val mediator: Mediator = reference.mediator
        // owner is read once and used both for the comparison below and as the destination realm
        // of any copy.
        val owner: RealmReference = reference.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        if (realmObject != null) {
            val objectReference = realmObject.realmObjectReference
            if (objectReference != null) {
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The copy goes into owner's live realm reference and receives the stored update
                // policy and cache, so both shape how an unmanaged object is imported.
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        // The allocator must outlive the transport it creates, which is why it is freed only after
        // setValueTransportByKey returns.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                reference,
                key,
                allocator.realmObjectTransport(realmObject?.realmObjectReference)
            )
        } finally {
            allocator.free()
        }
    }
}
