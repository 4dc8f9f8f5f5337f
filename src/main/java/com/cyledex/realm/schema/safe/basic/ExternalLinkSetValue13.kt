/*
 * Writes a ready-made RealmValue into the ExternalLink property with column key key; invoke only
 * delegates to setTransport.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.PropertyKey

/**
 * Writes a raw realm value to the property identified by key.
 */
class ExternalLinkSetValue13(
    val obj: RealmObjectReference<ExternalLink>,
    val key: Long
) : Function1<RealmValue, Unit> {
    operator override fun invoke(value: RealmValue): Unit {
        setTransport(value)
    }

    fun setTransport(realmValue: RealmValue) {
        // The Long key is wrapped in PropertyKey on each call, and the value reaches
        // RealmObjectHelper unchanged.
        RealmObjectHelper.setValueTransportByKey(this.obj, PropertyKey(this.key), realmValue)
    }
}
