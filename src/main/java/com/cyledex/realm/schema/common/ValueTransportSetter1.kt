/*
 * Writes an already converted RealmValue into one property of a managed object, as a callable
 * bound to that object and property key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.common

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

@Suppress("ClassName", "NewApi", "unused")
class ValueTransportSetter1 constructor(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey
) : Function1<RealmValue, Unit> {
    override fun invoke(value: RealmValue) {
        // No conversion happens here, and the value goes to the helper exactly as given.
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            value
        )
    }
}
