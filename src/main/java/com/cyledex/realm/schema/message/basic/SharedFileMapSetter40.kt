/*
 * Overwrites a RealmAny dictionary property of a managed object with the dictionary inside the
 * constructor's value. The native dictionary is emptied and then refilled with putAll. The
 * suppression annotation opens internal Realm Kotlin SDK members to this code.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class SharedFileMapSetter40(val obj: RealmObjectReference<*>, val key: Long, val value: Any?, val updatePolicy: UpdatePolicy, val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        RealmInterop.realm_dictionary_clear(nativePointer)
        val realmAnyMap = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The entries come from the captured value, and realmValue is not read. A null or
        // non-RealmAny value makes the cast throw after the dictionary is already cleared.
        realmAnyMap.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
