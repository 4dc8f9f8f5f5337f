/*
 * Writes a value in Realm's interop transport form into one property of a managed object, chosen
 * by its numeric key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.realm_value_t

class SafeLinkValueWriter9(
    private val obj: RealmObjectReference<*>,
    private val key: Long
) : (RealmValue) -> Unit {

    override fun invoke(realmValue: RealmValue) {
        // Unwraps the value so both entry points use the one write path in invokeValue.
        invokeValue(realmValue.value)
    }

    fun invokeValue(realmValue: realm_value_t) {
        // The key is wrapped as PropertyKey on each call, and the raw struct is rewrapped for the
        // helper.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), RealmValue(realmValue))
    }
}
