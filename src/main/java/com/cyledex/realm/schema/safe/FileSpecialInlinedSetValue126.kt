/*
 * Sets the property at key on obj to a Realm object taken from a RealmAny. The untyped invoke
 * casts its argument and delegates to the typed invoke. The typed invoke validates obj and rejects
 * a managed object whose owner differs from obj's owner. It imports an unmanaged object through
 * copyToRealm with updatePolicy and cache. The final reference, which may be null, is sent through
 * a native allocator that is freed afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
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

class `File$special$$inlined$setValue$io_realm_kotlin_library$126`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<Any?, kotlin.Unit> {
    /**
     * A value of any other type fails with ClassCastException.
     */
    override fun invoke(realmValue: Any?): kotlin.Unit = invoke(realmValue as RealmAny)

    fun invoke(realmValue: RealmAny) {
        var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        if (realmObject != null) {
            val objectReference = realmObject.realmObjectReference
            if (objectReference != null) {
                // A managed object can only be linked if it belongs to the same realm version
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The copy yields a managed object whose reference can be linked, and the same
                // cache map is reused by copyToRealm during this import.
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        val linkedRealmReference = realmObject?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                PropertyKey(key),
                allocator.realmObjectTransport(linkedRealmReference)
            )
        } finally {
            // Placed in finally so the allocator's native memory is returned whether or not the
            // write succeeds.
            allocator.free()
        }
    }
}
