/*
 * Passes a RealmValue that is already converted directly into one property of a managed object,
 * with the property chosen by its numeric key; nothing is checked or imported here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

public class `File$special$$inlined$setValue$io_realm_kotlin_library$85`(
    private val obj: RealmObjectReference<*>,

    private val key: Long,
) : (RealmValue)-> Unit{

    override fun invoke(realmValue: RealmValue): Unit {
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            realmValue
        )
    }
}
