/*
 * Writes a ready-made RealmValue into a SharedMedia property chosen by key, in the same way as
 * SharedMediaValueSetter1. The file-level suppression allows the internal setter call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.sharedMedia

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

public class SharedMediaValueSetter13(
    private val obj: RealmObjectReference<*>,
    private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        // The key is wrapped in a new PropertyKey on each call, and the value is passed through
        // unchanged.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
