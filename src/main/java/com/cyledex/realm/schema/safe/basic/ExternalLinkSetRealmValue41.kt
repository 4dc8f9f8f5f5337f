/*
 * Forwards an already converted RealmValue to setValueTransportByKey for one property of a managed
 * object, with no validity check or conversion of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.types.BaseRealmObject

class `ExternalLink$special$$inlined$setValue$io_realm_kotlin_library$41`(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey,
) : Function1<RealmValue, Unit> {
    override operator fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
