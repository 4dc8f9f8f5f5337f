// Realm's internal dictionary API is only reachable with these suppressions
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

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
 * Overwrites one dictionary property of a managed object with the dictionary in the captured
 * value. The native map is looked up by key, cleared, wrapped as a RealmAny map operator, and
 * refilled through putAll with updatePolicy and cache. Only the new entries remain afterwards.
 */
class `File$special$$inlined$setValue$io_realm_kotlin_library$64`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val pointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first turns the write into a replacement rather than a merge: {a:1, b:2} set
        // from {c:3} becomes {c:3}.
        RealmInterop.realm_dictionary_clear(pointer)
        val dictionary = realmAnyMapOperator(obj.mediator, obj.owner, pointer, false, false)
        dictionary.putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache
        )
    }
}
