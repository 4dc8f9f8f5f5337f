// Realm's internal setter API is only reachable with these suppressions
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

/**
 * Passes a prepared native RealmValue straight to the setter for the property chosen by key, with
 * no checks, import or memory handling here. Correctness of the value and its lifetime rest with
 * the caller.
 */
class `File$special$$inlined$setValue$io_realm_kotlin_library$65`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            realmValue
        )
    }
}
