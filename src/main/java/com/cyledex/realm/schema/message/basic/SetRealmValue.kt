/*
 * Callable that writes an already converted RealmValue into the captured managed object's property
 * through RealmObjectHelper.setValueTransportByKey. It wraps the raw key as a PropertyKey on each
 * call and does no conversion, validation or copying itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

class `SharedFilePreview$special$$inlined$setValue$io_realm_kotlin_library$1`(
    private val obj: RealmObjectReference<*>,
    private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(it: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            it
        )
    }
}
