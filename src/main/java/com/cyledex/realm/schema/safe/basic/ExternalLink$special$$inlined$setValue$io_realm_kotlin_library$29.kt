/*
 * Writes a ready transport value to the captured object's property through
 * RealmObjectHelper.setValueTransportByKey, without converting it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.types.BaseRealmObject

// Writes an already converted primitive value to the property
public class `ExternalLink$special$$inlined$setValue$io_realm_kotlin_library$29`(
    private val obj: RealmObjectReference<out BaseRealmObject>,
    private val key: PropertyKey
) : (RealmValue) -> Unit {
    /**
     * Nothing here checks the type, so the realmValue handed in must already fit the property it
     * is written to.
     */
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
