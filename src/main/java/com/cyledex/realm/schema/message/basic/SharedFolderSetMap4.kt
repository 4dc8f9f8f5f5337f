/*
 * Replaces a RealmAny property of a managed object with a nested dictionary built from the stored
 * value. The property is switched to a dictionary, emptied, then filled entry by entry. The
 * file-level suppression lets the class call the Realm SDK's internal interop members directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Captures the target object, property key, new value, update policy and object cache for a later
 * callback; invoke ignores its argument.
 */
class SharedFolderSetMap4(val obj: RealmObjectReference<*>, val key: Long, val value: Any, val updatePolicy: UpdatePolicy, val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        // Makes the property hold a dictionary and returns a native handle to it.
        val dictionaryPointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Cleared first so only the entries of value remain afterwards.
        RealmInterop.realm_dictionary_clear(dictionaryPointer)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, dictionaryPointer, false, false)
        // value must be a RealmAny holding a dictionary, or the cast or asDictionary throws;
        // updatePolicy and cache go with any objects among the values.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
