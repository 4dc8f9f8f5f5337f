/*
 * Writes an already converted RealmValue directly into the property identified by key on obj, with
 * no check or copy in this class. invoke just forwards to invokeRealmValue, so both entry points
 * do the same write.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

public class SetValueTransport(
    private val obj: RealmObjectReference<*>,
    private val key: Long
) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) = invokeRealmValue(realmValue)
    
    public fun invokeRealmValue(realmValue: RealmValue): Unit = RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            realmValue
    )
}
