/*
 * Sets a list property to the elements of the captured RealmAny value: the list handle for the
 * captured key is obtained and emptied, a RealmAny list operator wraps it, and insertAll fills it
 * from the front and supplies the return value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator

/**
 * Replaces the list property with the elements of the captured RealmAny list.
 */
class `SharedFolder$special$$inlined$setValue$io_realm_kotlin_library$75` constructor(
    private val obj: io.realm.kotlin.internal.RealmObjectReference<*>,
    private val key: kotlin.Long,
    private val value: kotlin.Any?,
    private val updatePolicy: io.realm.kotlin.UpdatePolicy,
    private val cache: kotlin.collections.MutableMap<io.realm.kotlin.types.BaseRealmObject, io.realm.kotlin.types.BaseRealmObject>,
):
    Function1<io.realm.kotlin.types.RealmAny, kotlin.Any?> {
    override fun invoke(realmAny: io.realm.kotlin.types.RealmAny): kotlin.Any? {
        var pointer = RealmInterop.realm_set_list(
            obj.objectPointer,
            PropertyKey(key)
        )
        // The clear must come before insertAll so that the old elements are not kept after the
        // inserted ones, which makes the stored list equal to the source list.
        RealmInterop.realm_list_clear(pointer)
        val list = realmAnyListOperator(obj.mediator, obj.owner, pointer, false, false)
        // updatePolicy and cache go into insertAll unchanged, and a captured value that is not a
        // RealmAny list throws here once the list has been cleared.
        return list.insertAll(0, (value as io.realm.kotlin.types.RealmAny).asList(), updatePolicy, cache)
    }
}
