/*
 * Stores a native value into a managed object's property selected by key. It works either as a
 * callback taking RealmValue or directly through setTransport.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.realm_value_t

public class SharedFilePreviewSetValue21 public constructor(
    private val obj: RealmObjectReference<*>,
    private val key: Long
) : kotlin.Function1<RealmValue, kotlin.Unit> {
    override fun invoke(value: RealmValue): kotlin.Unit = setTransport(value.value)

    /**
     * The struct is wrapped back into RealmValue so that invoke and direct callers share a single
     * helper write.
     */
    public fun setTransport(realmValue: realm_value_t): kotlin.Unit {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key),
            RealmValue(realmValue))
    }
}
