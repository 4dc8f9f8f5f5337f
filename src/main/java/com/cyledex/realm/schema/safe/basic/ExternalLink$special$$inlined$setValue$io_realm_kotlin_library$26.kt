/*
 * Points an object-typed property at the object held in a RealmAny. It first resolves the incoming
 * object. A managed object with the same owner is used as it is, a managed object with a different
 * owner is rejected, and an unmanaged object is copied into the live realm under the captured
 * update policy and cache. The resolved reference is then wrapped as a transport value inside a
 * temporary native memory scope and written by property key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

// Writes the object held by a RealmAny to the property, copying unmanaged objects into the realm first
public class `ExternalLink$special$$inlined$setValue$io_realm_kotlin_library$26`(
    private val obj: RealmObjectReference<out BaseRealmObject>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    @Suppress("NAME_SHADOWING")
    override fun invoke(realmValue: RealmAny) {
        val objectReference = obj
        val key = key
        // Any object class is accepted because the requested class is BaseRealmObject; the when
        // below still handles a null result.
        var value: BaseRealmObject? = realmValue.asRealmObject(
            clazz = BaseRealmObject::class
        )
        val updatePolicy = updatePolicy
        val cache = cache
        // The target is checked before the value is resolved, so nothing gets copied into the
        // realm for a target that fails the check.
        objectReference.checkValid()
        val mediator = objectReference.mediator
        val owner = objectReference.owner

        value = when (value != null) {
            true -> {
                val objectReference = value.realmObjectReference
                when (objectReference != null) {
                    true -> {
                        // Owners are compared by reference, so an object managed by another realm
                        // instance or version reaches the throw below and is not linked.
                        when (objectReference.owner != owner) {
                            true -> {
                                throw IllegalArgumentException(
                                    "Cannot import an outdated object. " +
                                            "Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit."
                                )
                            }
                            else -> value
                        }
                    }
                    else -> {
                        // An unmanaged object has no realmObjectReference, so it is copied first;
                        // the managed copy replaces value, which gives it a reference below.
                        copyToRealm(
                            mediator,
                            owner.asValidLiveRealmReference(),
                            value,
                            updatePolicy,
                            cache
                        )
                    }
                }
            }
            else -> null
        }
        // This stays null when no object was resolved, and that null is what gets passed to
        // realmObjectTransport.
        val objectReferenceInterop = value?.realmObjectReference
        val memScope: MemTrackingAllocator = JvmMemTrackingAllocator()
        // free runs only after the write returns, because the transport value lives in the scope's
        // native memory until then.
        RealmObjectHelper.setValueTransportByKey(objectReference, key, memScope.realmObjectTransport(objectReferenceInterop)).also {
            memScope.free()
        }
    }
}
