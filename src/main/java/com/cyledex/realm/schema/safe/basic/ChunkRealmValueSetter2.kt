/*
 * Hands a prepared RealmValue straight to the property at key of a stored object, without any
 * conversion. The suppression allows use of internal APIs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

class ChunkRealmValueSetter2(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
