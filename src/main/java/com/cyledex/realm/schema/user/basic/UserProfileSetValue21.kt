/*
 * Passes a value that the caller has already turned into a native RealmValue straight to the
 * property picked by the stored key, with no check, copy or conversion of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

/**
 * Writes an already converted value into the property.
 */
class `UserProfile$special$$inlined$setValue$io_realm_kotlin_library$21` (private val obj: RealmObjectReference<*>, private val key: Long) : Function1<RealmValue, Unit> {
    
    override fun invoke(realmValue: io.realm.kotlin.internal.interop.RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
