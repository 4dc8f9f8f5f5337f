/*
 * Callable that passes a prepared RealmValue unchanged to RealmObjectHelper.setValueTransportByKey
 * for the captured object. It rebuilds the PropertyKey from the stored raw key on every call and
 * adds no checks of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

class `SharedFilePreview$special$$inlined$setValue$io_realm_kotlin_library$13`(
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
