/*
 * Replaces a dictionary property in place: it fetches the native dictionary handle for the
 * captured key, clears it, wraps it in a RealmAny map operator and copies in the entries of the
 * captured value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator

/**
 * Replaces the dictionary property with the entries of the captured RealmAny dictionary.
 */
class `SharedFolder$special$$inlined$setValue$io_realm_kotlin_library$68` constructor(
    private val obj: io.realm.kotlin.internal.RealmObjectReference<*>,
    private val key: kotlin.Long,
    private val value: kotlin.Any?,
    private val updatePolicy: io.realm.kotlin.UpdatePolicy,
    private val cache: kotlin.collections.MutableMap<io.realm.kotlin.types.BaseRealmObject, io.realm.kotlin.types.BaseRealmObject>,
):
    Function1<io.realm.kotlin.types.RealmAny, kotlin.Unit> {
    override fun invoke(realmAny: io.realm.kotlin.types.RealmAny) {
        var pointer = RealmInterop.realm_set_dictionary(
            obj.objectPointer,
            PropertyKey(key)
        )
        // Clearing first makes this a replacement rather than a merge, so a property holding {"a":
        // 1} that is set to {"b": 2} ends up holding only "b".
        RealmInterop.realm_dictionary_clear(pointer)
        val dict = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            pointer,
            false,
            false
        )
        // updatePolicy and cache pass through unchanged from the constructor; a captured value
        // that is not a RealmAny fails this cast after the clear has already run.
        dict.putAll((value as io.realm.kotlin.types.RealmAny).asDictionary(), updatePolicy, cache)
    }
}
