// Grants access to Realm's internal API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

/**
 * Holds a target object and a property key, and stores each RealmValue it is invoked with into
 * that property.
 */
@Suppress(
    "UNCHECKED_CAST",
    "IMPLICIT_CAST_TO_ANY",
)
class MessageSpecialSetValue9(private val obj: RealmObjectReference<*>, private val key: Long): (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        // The value is passed on as given; setValueTransportByKey performs the write for the
        // wrapped key.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
