/*
 * Writes an already converted RealmValue straight into one property of a managed object, packaged
 * as a callback. This class adds no conversion or copying, so callers must pass a value ready for
 * the native layer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.types.BaseRealmObject

class ValueSetter9(
        private val obj: RealmObjectReference<out BaseRealmObject>,
        private val key: PropertyKey
) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) =
            RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
}
