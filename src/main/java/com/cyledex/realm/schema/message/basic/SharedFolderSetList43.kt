/*
 * Replaces a RealmAny property of a managed object with a nested list built from the stored value.
 * The property is switched to a list, emptied, then filled from index 0. The file-level
 * suppression lets the class call the Realm SDK's internal interop members directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Captures the target object, property key, new value, update policy and object cache so the write
 * can run later as a callback; invoke ignores its argument.
 */
class SharedFolderSetList43(val obj: RealmObjectReference<*>, val key: Long, val value: Any, val updatePolicy: UpdatePolicy, val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Any?> {
    override fun invoke(realmValue: RealmAny): Any? {
        // Makes the property hold a list and returns a native handle to that list.
        val dictionaryPointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Cleared first so the property ends up holding only the elements of value.
        RealmInterop.realm_list_clear(dictionaryPointer)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, dictionaryPointer, false, false)
        // value must be a RealmAny holding a list, or the cast or asList throws; elements keep
        // their order, and updatePolicy and cache go with any objects among them.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
