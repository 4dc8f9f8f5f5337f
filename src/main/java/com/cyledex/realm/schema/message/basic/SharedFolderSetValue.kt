/*
 * Writes one already-converted transport value into a property of a managed object, with no
 * collection handling.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

class SharedFolderSetValue(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
): (RealmValue) -> Unit {
    /**
     * Hands the object, key and value to the Realm object helper for the write.
     */
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            realmValue
        )
    }
}
