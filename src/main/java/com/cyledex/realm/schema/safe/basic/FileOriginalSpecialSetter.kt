@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

/**
 * Writes a transport value into the property identified by [key] on [obj].
 */
class FileOriginalSpecialSetter(val obj: RealmObjectReference<*>, val key: Long): (RealmValue) -> Unit {
    /**
     * Wraps the raw Long key as a PropertyKey on each call and writes the RealmValue through
     * without conversion.
     */
    override fun invoke(realmValue: RealmValue) {RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
