/*
 * Passes a RealmValue the caller has already built directly to the property with this key on the
 * managed object, with no conversion, copying or owner check here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

class `SharedFolder$special$$inlined$setValue$io_realm_kotlin_library$65`(private val obj: RealmObjectReference<*>, private val key: Long) : (RealmValue) -> Unit {


    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
