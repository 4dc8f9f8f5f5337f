// RealmObjectHelper.setValueTransportByKey is internal to the Realm library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.RealmValue
import kotlin.jvm.functions.Function1

/**
 * Binds an object reference and a key so that a RealmValue can be written by calling this instance
 * as a function.
 */
class SharedFolderValueSetter(
    private val obj: RealmObjectReference<*>,
    private val key: Long
) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        // Hands the value to the library's key-based writer for the bound object.
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
