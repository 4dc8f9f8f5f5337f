// RealmObjectHelper.setValueTransportByKey is internal to the Realm library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.realm_value_t

/**
 * Works as a setter function that writes a value into one property of the referenced object, found
 * by its numeric key; the RealmValue overload unwraps the raw value and the raw overload wraps it
 * again for the keyed write.
 */
class ConnectionInfoSpecialSetter(private val obj: RealmObjectReference<*>, private val key: Long) : (RealmValue) -> Unit {

            override fun invoke(p1: RealmValue) {
                invoke(p1.value)
            }

            public fun invoke(value: realm_value_t) {
                // The stored Long key is wrapped as a PropertyKey on each call.
                RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), RealmValue(value))
            }

}
