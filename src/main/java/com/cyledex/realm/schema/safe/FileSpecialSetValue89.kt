/*
 * Wraps a single property write: invoking it hands an already converted RealmValue straight to the
 * helper for property `$key` of `$obj`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

class `File$special$$inlined$setValue$io_realm_kotlin_library$89`(private val `$obj`: RealmObjectReference<*>, private val
        `$key`: Long) : (RealmValue) -> Unit {
  override fun invoke(realmValue: RealmValue) {
    // No conversion or validation happens here.
    RealmObjectHelper.setValueTransportByKey(`$obj`, PropertyKey(`$key`), realmValue)
  }
}
