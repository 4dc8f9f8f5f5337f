// The setter works on realm-kotlin internals, as the generated accessors do.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

/**
 * Setter will always write directly with the underlying transport type.
 */
class `File$special$$inlined$setValue$io_realm_kotlin_library$53`(private val obj: RealmObjectReference<*>, private val key: Long) : Function1<RealmValue, Unit> {
    /**
     * realmValue is written unchanged, so it must already be in the transport form of the property
     * at key.
     */
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
