/*
 * Sets a RealmAny list property on a managed object to the list inside the constructor's value,
 * emptying the native list first and inserting from position zero. The file-wide suppression
 * permits calls into internal Realm Kotlin SDK members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class SharedFileListSetter47(val obj: RealmObjectReference<*>, val key: Long, val value: Any?, val updatePolicy: UpdatePolicy, val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        RealmInterop.realm_list_clear(nativePointer)
        val realmAnyList = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The element source is the stored value, while realmValue goes unused. A cast failure
        // here happens after the clear, leaving an empty list behind.
        return realmAnyList.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
