@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.interop.PropertyKey

// Writes an already converted value transport into the property with the given key.
internal class `SharedFolder$special$$inlined$setValue$io_realm_kotlin_library$5`(
    private val obj: io.realm.kotlin.internal.RealmObjectReference<*>,
    private val key: Long
): (io.realm.kotlin.internal.interop.RealmValue) -> Unit {
    /**
     * The caller must supply a converted transport. This only wraps the key in a PropertyKey and
     * writes the transport unchanged.
     */
    override fun invoke(it: io.realm.kotlin.internal.interop.RealmValue): Unit = io.realm.kotlin.internal.RealmObjectHelper.setValueTransportByKey(obj,PropertyKey(key),it)
}
