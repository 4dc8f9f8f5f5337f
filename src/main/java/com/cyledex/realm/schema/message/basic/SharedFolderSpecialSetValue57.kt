@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.interop.PropertyKey

// Writes an already converted value transport into the property with the given key.
internal class `SharedFolder$special$$inlined$setValue$io_realm_kotlin_library$57`(
    private val obj: io.realm.kotlin.internal.RealmObjectReference<*>,
    private val key: Long
): (io.realm.kotlin.internal.interop.RealmValue) -> Unit {
    /**
     * No conversion or import happens here. The key becomes a PropertyKey and the given transport
     * is written unchanged.
     */
    override fun invoke(it: io.realm.kotlin.internal.interop.RealmValue): Unit = io.realm.kotlin.internal.RealmObjectHelper.setValueTransportByKey(obj,PropertyKey(key),it)
}
