/*
 * Replaces a dictionary property of a managed Realm object with the entries of the captured
 * RealmAny dictionary. It gets the native map for the property by key and empties it. It then puts
 * every entry through the library's RealmAny map operator, using the given update policy and
 * cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.types.RealmAny

internal class UserCryptoSetValue12(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val mapRef: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(this.obj.objectPointer, PropertyKey(key))
        // Clearing first means that keys absent from the new dictionary disappear rather than keep
        // their old values.
        RealmInterop.realm_dictionary_clear(mapRef)
        realmAnyMapOperator(this.obj.mediator, this.obj.owner, mapRef, false, false)
            .putAll((this.value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
