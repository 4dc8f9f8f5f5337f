/*
 * Replaces a dictionary-typed property with the entries of the RealmAny dictionary captured at
 * construction: invoke clears the native dictionary, then copies every entry in through a RealmAny
 * map operator with the stored update policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class UserServicesSetValue4(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val `value`: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val mapPointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Without this, old keys missing from the new value would remain; for example {x: 1}
        // replaced by {y: 2} yields {y: 2}, not both.
        RealmInterop.realm_dictionary_clear(mapPointer)
            
        val mapOperator =
            realmAnyMapOperator(obj.mediator, obj.owner, mapPointer, false, false)
        mapOperator.putAll((this.`value` as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
