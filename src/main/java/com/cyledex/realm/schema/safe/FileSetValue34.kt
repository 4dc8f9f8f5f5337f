// Calls into Realm's internal API, as the Realm compiler plugin does for generated accessors.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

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

/**
 * Points the RealmAny property key of obj at the object inside realmValue, or at null when
 * realmValue carries no object. A managed object is linked directly. An unmanaged object is first
 * copied into obj's live realm using updatePolicy, and cache is shared with that copy.
 */
class `File$special$$inlined$setValue$io_realm_kotlin_library$34`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        val targetObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // This validity check runs before mediator and owner are taken from obj, so neither is
        // read from an invalid reference.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        val objToInsert: BaseRealmObject? = if (targetObject != null) {
            val objectReference: RealmObjectReference<*>? = targetObject.realmObjectReference
            if (objectReference != null) {
                // A managed object is linked only when its owner equals obj's owner, and in every
                // other case this throws IllegalArgumentException.
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                targetObject
            } else {
                // Insert new object
                copyToRealm(
                    mediator,
                    owner.asValidLiveRealmReference(),
                    targetObject,
                    updatePolicy,
                    cache)
            }
        } else {
            // No object in realmValue leads to a null reference being handed to the transport.
            null
        }
        // The transport is built from memory owned by this allocator. Freeing it in the finally
        // block runs whether or not the set succeeds.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(obj,
                PropertyKey(key),
                allocator.realmObjectTransport(objToInsert?.realmObjectReference))
        } finally {
            allocator.free()
        }
    }
}
