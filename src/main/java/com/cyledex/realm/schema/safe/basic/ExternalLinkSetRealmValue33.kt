/*
 * Writes a ready-made RealmValue into one property of a managed object by key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.types.BaseRealmObject

class `ExternalLink$special$$inlined$setValue$io_realm_kotlin_library$33`(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey,
) : Function1<RealmValue, Unit> {
    override operator fun invoke(realmValue: RealmValue) {
        // No allocation or freeing happens here, so the caller must keep realmValue's backing
        // memory alive during this call.
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            realmValue
        )
    }
}
