/*
 * Wraps a managed object reference and a numeric property key into a callback that writes each
 * RealmValue it receives directly to that property through
 * RealmObjectHelper.setValueTransportByKey, without conversion or checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

internal class ConnectionInfoSetValue1 (
    private val obj: RealmObjectReference<*>,
    private val key: Long,
):  Function1<RealmValue, Unit> {
    override operator fun invoke(value: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            value,
        )
    }
}
