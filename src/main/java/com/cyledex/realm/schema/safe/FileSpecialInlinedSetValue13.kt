/*
 * Assigns a raw RealmValue to the property of obj at key: invoke casts to RealmValue and extracts
 * the realm_value_t, which the typed method rewraps before calling setValueTransportByKey.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.realm_value_t

class `File$special$$inlined$setValue$io_realm_kotlin_library$13`(
    private val obj: RealmObjectReference<*>,
    private val key: Long
) : Function1<Any?, kotlin.Unit> {
    /**
     * Any argument that is not a RealmValue ends in ClassCastException.
     */
    override fun invoke(realmValue: Any?): kotlin.Unit = invoke_28b4FhY((realmValue as RealmValue).value)

    fun invoke_28b4FhY(realmValue: realm_value_t) = RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), RealmValue(realmValue))
}
