/*
 * Replaces the dictionary stored in the property identified by key on obj with the entries of the
 * constructor's value; the RealmAny handed to invoke is not read. The native dictionary is
 * fetched, emptied, then refilled through a map operator that receives updatePolicy and cache
 * unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class SetAltDictionaryTransport(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val dictionaryPointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Emptying first drops old keys, so {a, b} replaced by {c} ends as {c} and not {a, b, c}.
        RealmInterop.realm_dictionary_clear(dictionaryPointer)
        realmAnyMapOperator(obj.mediator, obj.owner, dictionaryPointer, false, false).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
