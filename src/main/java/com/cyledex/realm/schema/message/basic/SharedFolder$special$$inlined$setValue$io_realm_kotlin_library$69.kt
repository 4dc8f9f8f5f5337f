// setValueTransportByKey is internal to the Realm library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.interop.PropertyKey

/**
 * Writes an already converted value transport to the property with the captured key.
 */
class `SharedFolder$special$$inlined$setValue$io_realm_kotlin_library$69` constructor(private val obj:
    io.realm.kotlin.internal.RealmObjectReference<*>, private val key: kotlin.Long):
        Function1<io.realm.kotlin.internal.interop.RealmValue, kotlin.Unit> {

    /**
     * p1 must already match the property's type. No conversion or check happens here; it goes
     * straight to the setter.
     */
    override fun invoke(p1: io.realm.kotlin.internal.interop.RealmValue) {
        io.realm.kotlin.internal.RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), p1)
    }
}
